package com.gallara.rxlocal.location;

/**
 * Class that represents a MobileLocationHoursCollection object
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class MobileLocationHoursCollection
{
    //region Public Fields
    public String MobileLocationHours;
    public int displayorder;
    //endregion
}
