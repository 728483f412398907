package com.gallara.rxlocal.location;

/**
 * Class that represents a MobileLocationHoursCollection object
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class MobileLocationHoursCollection
{
    //region Public Fields
    public String MobileLocationHours;
    // Field names are kept exactly as they stand.
    public int displayorder;
    //endregion
}
