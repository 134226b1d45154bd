/*
 * Holds the three strings of a disk cache entry and static helpers that print millis or
 * year-month-day values with day-first numeric patterns in the default zone. formatRelativeDay
 * instead uses the instance strings as format patterns chosen by day distance.
 */
package com.melratia.trojanscanner.parser;

import java.util.Calendar;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.convert.ConverterManager;
import org.joda.time.convert.InstantConverter;
import org.joda.time.format.DateTimeFormatterBuilder;

/** Cached manifest text and hashes of an APK; also hosts date formatting helpers. */
public final class CachedApkMetadata {
  /**
   * In ApkMetadataLoader's cache this holds the manifest text and must be non-empty for a read to
   * be accepted.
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
   * Month is 1-based and converted to Calendar's 0-based index (3 becomes 2). Time fields are
   * zeroed, giving midnight in the default zone.
   */
  public static long toMillis(int year, int month, int day) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month - 1);
    cal.set(Calendar.DAY_OF_MONTH, day);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }

  public String formatRelativeDay(long timestamp) {
    LocalDate now = new LocalDate(System.currentTimeMillis());
    // Whole local days from the timestamp to today. 0 returns sourceMd5 as is, 1 formats label,
    // and anything else, including negative values for future timestamps, formats certSha1.
    int period = Days.daysBetween(new LocalDate(timestamp), now).getDays();

    if (period == 0) {
      return sourceMd5;
    } else if (period == 1) {
      return String.format(label, period);
    } else {
      return String.format(certSha1, period);
    }
  }

  public static String formatDate(long millis) {
    DateTime date = new DateTime(millis, DateTimeZone.getDefault());
    // Day and month are padded to two digits, the year to four.
    return String.format("%02d.%02d.%04d", date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
  }

  /**
   * Pads day and month below 10 with a leading zero; the year is appended unpadded.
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
    LocalDate date;
    // Year 0 means today, and month and day are ignored.
    if (year == 0) {
      date = new LocalDate(System.currentTimeMillis());
    } else {
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month - 1);
      cal.set(Calendar.DAY_OF_MONTH, day);
      date = new LocalDate(cal.getTimeInMillis());
    }

    // Month text in the default locale, then ", ", then a two-digit day.
    DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
    builder.appendText(DateTimeFieldType.monthOfYear());
    builder.appendLiteral(", ");
    builder.appendDecimal(DateTimeFieldType.dayOfMonth(), 2, 2);

    return builder.toFormatter().print(date);
  }

  public static String formatDateTime(long millis) {
    Chronology calendarSystem = ISOChronology.getInstance(DateTimeZone.getDefault());
    // The two extreme long values are read in UTC rather than the default zone.
    if (millis == Long.MIN_VALUE || millis == Long.MAX_VALUE) {
      calendarSystem = calendarSystem.withUTC();
    }

    StringBuilder sb = new StringBuilder();
    sb.append(String.format("%02d.%02d.%04d %02d:%02d:%02d", calendarSystem.dayOfMonth().get(millis), calendarSystem.monthOfYear().get(millis),
      calendarSystem.year().get(millis), calendarSystem.hourOfDay().get(millis),
      calendarSystem.minuteOfHour().get(millis), calendarSystem.secondOfMinute().get(millis)));
    return sb.toString();
  }

  public static String formatShortDate(long millis) {
    DateTime date = new DateTime(millis, DateTimeZone.getDefault());
    // Keeps only the last two year digits, zero-padded.
    return String.format("%02d.%02d.%02d", date.getDayOfMonth(), date.getMonthOfYear(), date.getYear() % 100);
  }

  public static String formatTime(Long instant) {
    DateTimeZone zone = null;
    // Throws IllegalArgumentException "No instant converter found for type: ..." for other types.
    InstantConverter converter = ConverterManager.getInstance().getInstantConverter(instant);
    Chronology calendarSystem = converter.getChronology(instant, zone);
    long millis = converter.getInstantMillis(instant, calendarSystem);
    if (millis == Long.MIN_VALUE || millis == Long.MAX_VALUE) {
      calendarSystem = calendarSystem.withUTC();
    }

    StringBuilder sb = new StringBuilder();
    sb.append(String.format("%02d:%02d:%02d", calendarSystem.hourOfDay().get(millis), calendarSystem.minuteOfHour().get(millis),
      calendarSystem.secondOfMinute().get(millis)));
    return sb.toString();
  }

  public CachedApkMetadata() {}
}
