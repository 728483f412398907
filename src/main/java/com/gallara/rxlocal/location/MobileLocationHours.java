package com.gallara.rxlocal.location;

import java.util.Date;

@SuppressWarnings("SpellCheckingInspection")
public class MobileLocationHours
{
    //region Fields
    String Day;
    /**
     * Field names are kept as they stand.
     */
    int dispayOrder;
    Date Open;
    Date Close;
    //endregion
}
