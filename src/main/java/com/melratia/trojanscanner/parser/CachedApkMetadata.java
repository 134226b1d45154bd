package com.melratia.trojanscanner.parser;

import app.billing.TaskDispatcher;
import chrono.CalendarSystem;
import app.scan5.BillingServiceHelper;
import app.scan.ServiceHub;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import time.DayCount;
import time.DayStamp;
import time.FieldKind;
import time.SettingsSource;
import time.TimeState;
import time.TimeZoneRef;
import time.ZonedDate;

import timebase.DateFields;

import timeconvert.ConverterRegistry;
import timeconvert.TimeConverter;

import timesystem.CalendarSystems;

/** Cached manifest text and hashes of an APK; also hosts date formatting helpers. */
public final class CachedApkMetadata {
  /**
   * In the cache, label holds the manifest text. formatRelativeDay instead uses all three fields
   * as format strings.
   */
  public String label;
  public String certSha1;
  public String sourceMd5;

  public CachedApkMetadata(String label, String certSha1, String sourceMd5) {
    this.label = label;
    this.certSha1 = certSha1;
    this.sourceMd5 = sourceMd5;
  }

  /**
   * month is 1-based, so 1 means January.
   */
  public static long toMillis(int year, int month, int day) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month - 1);
    cal.set(Calendar.DAY_OF_MONTH, day);
    cal.set(Calendar.HOUR, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }

  /**
   * With 0 days, sourceMd5 is returned as is. With 1 day, label is the format, and with more days
   * certSha1 is. Each format receives the day count.
   */
  public String formatRelativeDay(long timestamp) {
    DayStamp now = new DayStamp(System.currentTimeMillis());
    DayCount period = DayCount.between(new DayStamp(timestamp), now);

    if (period.value == 0) {
      return sourceMd5;
    } else if (period.value == 1) {
      return String.format(label, period.value);
    } else {
      return String.format(certSha1, period.value);
    }
  }

  public static String formatDate(long millis) {
    DateFields date = new ZonedDate(millis, SettingsSource.getDefault());
    // Day and month are padded to two digits and the year to four.
    return String.format("%02d.%02d.%04d", date.getDay(), date.getMonth(), date.getYear());
  }

  /**
   * Only day and month are zero-padded. The year is appended as given.
   */
  public static String formatDateString(int year, int month, int day) {
    StringBuilder sb = new StringBuilder();
    if (day < 10) {
      sb.append("0");
    }
    sb.append(day).append(".");
    if (month < 10) {
      sb.append("0");
    }
    sb.append(month).append(".").append(year);
    return sb.toString();
  }

  public static String formatDateLocalized(int year, int month, int day) {
    DayStamp date;
    // A year of 0 means today, and month and day are then ignored.
    if (year == 0) {
      date = new DayStamp(System.currentTimeMillis());
    } else {
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month - 1);
      cal.set(Calendar.DAY_OF_MONTH, day);
      date = new DayStamp(cal.getTimeInMillis());
    }

    BillingServiceHelper builder = new BillingServiceHelper(14);
    builder.appendText(FieldKind.textField);
    builder.appendLiteral(", ");
    builder.appendNumber(FieldKind.numberField, 2, 2);

    return builder.build().format(date);
  }

  public static String formatDateTime(long millis) {
    CalendarSystem calendarSystem = CalendarSystems.forZone(SettingsSource.getDefault());
    AtomicReference state = TimeState.current;
    // The two extreme long values use the fallback calendar system.
    if (millis == Long.MIN_VALUE || millis == Long.MAX_VALUE) {
      calendarSystem = calendarSystem.fallback();
    }

    StringBuilder sb = new StringBuilder();
    sb.append(String.format("%02d.%02d.%04d %02d:%02d:%02d", calendarSystem.dayOfMonth().get(millis), calendarSystem.monthOfYear().get(millis),
      calendarSystem.year().get(millis), calendarSystem.hourOfDay().get(millis),
      calendarSystem.minuteOfHour().get(millis), calendarSystem.secondOfMinute().get(millis)));
    return sb.toString();
  }

  public static String formatShortDate(long millis) {
    DateFields date = new ZonedDate(millis, SettingsSource.getDefault());
    // The year is reduced to two digits by year % 100.
    return String.format("%02d.%02d.%02d", date.getDay(), date.getMonth(), date.getYear() % 100);
  }

  /**
   * instant must not be null, since getClass() is called on it. The call fails when no converter
   * handles Long.
   */
  public static String formatTime(Long instant) {
    TimeZoneRef zone = SettingsSource.baseZone;
    TimeConverter converter = (TimeConverter) ((ConverterRegistry) ServiceHub.getInstance().primary).select(instant.getClass());
    if (converter == null) {
      TaskDispatcher.illegalArgumentMessage("No instant converter found for type: " + instant.getClass().getName());
      return null;
    }
    CalendarSystem calendarSystem = converter.calendarSystemFor(instant, zone);
    AtomicReference state = TimeState.current;
    long millis = converter.millisFor(instant, calendarSystem);
    if (millis == Long.MIN_VALUE || millis == Long.MAX_VALUE) {
      calendarSystem = calendarSystem.fallback();
    }

    StringBuilder sb = new StringBuilder();
    sb.append(String.format("%02d:%02d:%02d", calendarSystem.hourOfDay().get(millis), calendarSystem.minuteOfHour().get(millis),
      calendarSystem.secondOfMinute().get(millis)));
    return sb.toString();
  }

  public CachedApkMetadata() {}
}
