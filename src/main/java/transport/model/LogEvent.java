/*
 * Immutable record of one logged event: wall-clock and uptime timestamps in milliseconds, an
 * optional event code, an optional raw byte extension and its JSON text, a timezone offset in
 * seconds, and optional network details. Fields are set once by the constructor and read through
 * LogEventBase getters. equals and hashCode treat the byte array by content rather than identity.
 * The nested Builder holds the same values as nullable boxed fields.
 */
package transport.model;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {

  public final long eventTimeMs;

  public final Integer eventCode;

  public final long eventUptimeMs;

  /**
   * The array is stored and returned as is, so changing its bytes later also changes the results
   * of equals and hashCode.
   */
  public final byte[] sourceExtension;

  public final String sourceExtensionJsonProto3;

  public final long timezoneOffsetSeconds;

  public final NetworkConnectionInfo networkConnectionInfo;

  public LogEvent(
      long eventTimeMs,
      @Nullable Integer eventCode,
      long eventUptimeMs,
      @Nullable byte[] sourceExtension,
      @Nullable String sourceExtensionJsonProto3,
      long timezoneOffsetSeconds,
      @Nullable NetworkConnectionInfo networkConnectionInfo) {
    this.eventTimeMs = eventTimeMs;
    this.eventCode = eventCode;
    this.eventUptimeMs = eventUptimeMs;
    this.sourceExtension = sourceExtension;
    this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
    this.timezoneOffsetSeconds = timezoneOffsetSeconds;
    this.networkConnectionInfo = networkConnectionInfo;
  }

  @Override
  public long getEventTimeMs() {
    return eventTimeMs;
  }

  @Nullable
  @Override
  public Integer getEventCode() {
    return eventCode;
  }

  @Override
  public long getEventUptimeMs() {
    return eventUptimeMs;
  }

  @Nullable
  @Override
  public byte[] getSourceExtension() {
    return sourceExtension;
  }

  @Nullable
  @Override
  public String getSourceExtensionJsonProto3Value() {
    return sourceExtensionJsonProto3;
  }

  @Override
  public long getTimezoneOffsetSeconds() {
    return timezoneOffsetSeconds;
  }

  @Nullable
  @Override
  public NetworkConnectionInfo getNetworkConnectionInfo() {
    return networkConnectionInfo;
  }

  @Override
  public String toString() {
    return "LogEvent{"
        + "eventTimeMs="
        + eventTimeMs
        + ", "
        + "eventCode="
        + eventCode
        + ", "
        + "eventUptimeMs="
        + eventUptimeMs
        + ", "
        + "sourceExtension="
        + Arrays.toString(sourceExtension)
        + ", "
        + "sourceExtensionJsonProto3="
        + sourceExtensionJsonProto3
        + ", "
        + "timezoneOffsetSeconds="
        + timezoneOffsetSeconds
        + ", "
        + "networkConnectionInfo="
        + networkConnectionInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LogEventBase) {
      LogEventBase that = (LogEventBase) o;
      // Primitive longs compare with ==, nullable objects null-safely, and byte arrays by content
      // via Arrays.equals, where two null arrays count as equal. A LogEvent's array is read from
      // its field; other implementations are read through getSourceExtension.
      return (this.eventTimeMs == that.getEventTimeMs())
          && (this.eventCode == null
              ? that.getEventCode() == null
              : this.eventCode.equals(that.getEventCode()))
          && (this.eventUptimeMs == that.getEventUptimeMs())
          && Arrays.equals(
              this.sourceExtension,
              (that instanceof LogEvent) ? ((LogEvent) that).sourceExtension : that.getSourceExtension())
          && (this.sourceExtensionJsonProto3 == null
              ? that.getSourceExtensionJsonProto3Value() == null
              : this.sourceExtensionJsonProto3.equals(that.getSourceExtensionJsonProto3Value()))
          && (this.timezoneOffsetSeconds == that.getTimezoneOffsetSeconds())
          && (this.networkConnectionInfo == null
              ? that.getNetworkConnectionInfo() == null
              : this.networkConnectionInfo.equals(that.getNetworkConnectionInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Folds the long into an int as Long.hashCode does, XORing the upper 32 bits into the lower
    // ones; for example, 2^32 + 5 gives 1 ^ 5 = 4.
    h$ ^= (int) ((eventTimeMs >>> 32) ^ eventTimeMs);
    h$ *= 1000003;
    h$ ^= (eventCode == null) ? 0 : eventCode.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((eventUptimeMs >>> 32) ^ eventUptimeMs);
    h$ *= 1000003;
    // Content-based hashing, matching the Arrays.equals comparison; a null array hashes to 0.
    h$ ^= Arrays.hashCode(sourceExtension);
    h$ *= 1000003;
    h$ ^= (sourceExtensionJsonProto3 == null) ? 0 : sourceExtensionJsonProto3.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((timezoneOffsetSeconds >>> 32) ^ timezoneOffsetSeconds);
    h$ *= 1000003;
    h$ ^= (networkConnectionInfo == null) ? 0 : networkConnectionInfo.hashCode();
    return h$;
  }

  /**
   * Mutable holder with public boxed fields, so each value, the three long ones included, can stay
   * null while unset; LogEvent itself stores those three as primitive longs.
   */
  public static final class Builder extends LogEventBuilderBase {

    public Long eventTimeMs;

    public Integer eventCode;

    public Long eventUptimeMs;

    public byte[] sourceExtension;

    public String sourceExtensionJsonProto3;

    public Long timezoneOffsetSeconds;

    public NetworkConnectionInfo networkConnectionInfo;

  }
}
