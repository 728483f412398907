/*
 * Holds a day name, display order and open and close times.
 */
package com.gallara.rxlocal.location;

import java.util.Date;

@SuppressWarnings("SpellCheckingInspection")
public class MobileLocationHours
{
    //region Fields
    String Day;
    int dispayOrder;
    Date Open;
    Date Close;
    //endregion
}
