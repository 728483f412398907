/*
 * How often a reminder recurs; the receiver reschedules only MONTHLY itself.
 */
package com.gallara.rxlocal.reminder;

public enum RepeatType {
    DAILY,
    ONCE,
    WEEKLY,
    MONTHLY
}
