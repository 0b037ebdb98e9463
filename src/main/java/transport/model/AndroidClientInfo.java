/*
 * Immutable value object describing an Android client: an optional SDK level and eleven optional
 * strings such as model, locale and application build. Every field is final, set once by the
 * constructor and exposed through getters that override AndroidClientInfoBase. equals, hashCode
 * and toString each cover all twelve fields, with null allowed in each. Equal instances of this
 * class therefore also hash equally and can serve as map keys.
 */
package transport.model;

import androidx.annotation.Nullable;

public final class AndroidClientInfo extends AndroidClientInfoBase {

  /**
   * A boxed Integer, so the SDK level may be null, unlike an int field.
   */
  public final Integer sdkVersion;

  public final String model;

  public final String hardware;

  public final String device;

  public final String product;

  public final String osBuild;

  public final String manufacturer;

  public final String fingerprint;

  public final String locale;

  public final String country;

  public final String mccMnc;

  public final String applicationBuild;

  /**
   * Takes the arguments in field order and stores them without checks; any of them may be null.
   */
  public AndroidClientInfo(
      @Nullable Integer sdkVersion,
      @Nullable String model,
      @Nullable String hardware,
      @Nullable String device,
      @Nullable String product,
      @Nullable String osBuild,
      @Nullable String manufacturer,
      @Nullable String fingerprint,
      @Nullable String locale,
      @Nullable String country,
      @Nullable String mccMnc,
      @Nullable String applicationBuild) {
    this.sdkVersion = sdkVersion;
    this.model = model;
    this.hardware = hardware;
    this.device = device;
    this.product = product;
    this.osBuild = osBuild;
    this.manufacturer = manufacturer;
    this.fingerprint = fingerprint;
    this.locale = locale;
    this.country = country;
    this.mccMnc = mccMnc;
    this.applicationBuild = applicationBuild;
  }

  /**
   * Getters return the stored references unchanged, null included.
   */
  @Nullable
  @Override
  public Integer getSdkVersion() {
    return sdkVersion;
  }

  @Nullable
  @Override
  public String getModel() {
    return model;
  }

  @Nullable
  @Override
  public String getHardware() {
    return hardware;
  }

  @Nullable
  @Override
  public String getDevice() {
    return device;
  }

  @Nullable
  @Override
  public String getProduct() {
    return product;
  }

  @Nullable
  @Override
  public String getOsBuild() {
    return osBuild;
  }

  @Nullable
  @Override
  public String getManufacturer() {
    return manufacturer;
  }

  @Nullable
  @Override
  public String getFingerprint() {
    return fingerprint;
  }

  @Nullable
  @Override
  public String getLocale() {
    return locale;
  }

  @Nullable
  @Override
  public String getCountry() {
    return country;
  }

  @Nullable
  @Override
  public String getMccMnc() {
    return mccMnc;
  }

  @Nullable
  @Override
  public String getApplicationBuild() {
    return applicationBuild;
  }

  @Override
  public String toString() {
    // Null fields print as "null", for example AndroidClientInfo{sdkVersion=33, model=null, ...}.
    return "AndroidClientInfo{"
        + "sdkVersion="
        + sdkVersion
        + ", "
        + "model="
        + model
        + ", "
        + "hardware="
        + hardware
        + ", "
        + "device="
        + device
        + ", "
        + "product="
        + product
        + ", "
        + "osBuild="
        + osBuild
        + ", "
        + "manufacturer="
        + manufacturer
        + ", "
        + "fingerprint="
        + fingerprint
        + ", "
        + "locale="
        + locale
        + ", "
        + "country="
        + country
        + ", "
        + "mccMnc="
        + mccMnc
        + ", "
        + "applicationBuild="
        + applicationBuild
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AndroidClientInfoBase qualifies, not only this class. The other side is read through its
    // getters, so a different implementation holding the same values compares equal from this
    // side.
    if (o instanceof AndroidClientInfoBase) {
      AndroidClientInfoBase that = (AndroidClientInfoBase) o;
      // Each field is compared null-safely: both null is equal, one null is not, and otherwise
      // equals() decides. The && chain stops at the first mismatch.
      return (this.sdkVersion == null
              ? that.getSdkVersion() == null
              : this.sdkVersion.equals(that.getSdkVersion()))
          && (this.model == null ? that.getModel() == null : this.model.equals(that.getModel()))
          && (this.hardware == null
              ? that.getHardware() == null
              : this.hardware.equals(that.getHardware()))
          && (this.device == null
              ? that.getDevice() == null
              : this.device.equals(that.getDevice()))
          && (this.product == null
              ? that.getProduct() == null
              : this.product.equals(that.getProduct()))
          && (this.osBuild == null
              ? that.getOsBuild() == null
              : this.osBuild.equals(that.getOsBuild()))
          && (this.manufacturer == null
              ? that.getManufacturer() == null
              : this.manufacturer.equals(that.getManufacturer()))
          && (this.fingerprint == null
              ? that.getFingerprint() == null
              : this.fingerprint.equals(that.getFingerprint()))
          && (this.locale == null
              ? that.getLocale() == null
              : this.locale.equals(that.getLocale()))
          && (this.country == null
              ? that.getCountry() == null
              : this.country.equals(that.getCountry()))
          && (this.mccMnc == null
              ? that.getMccMnc() == null
              : this.mccMnc.equals(that.getMccMnc()))
          && (this.applicationBuild == null
              ? that.getApplicationBuild() == null
              : this.applicationBuild.equals(that.getApplicationBuild()));
    }
    // null and objects of other types are never equal.
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash (0 for
    // null), letting int overflow wrap. With sdkVersion 33, the first step gives 1000003 ^ 33 =
    // 1000034 before the next multiply wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (sdkVersion == null) ? 0 : sdkVersion.hashCode();
    h$ *= 1000003;
    h$ ^= (model == null) ? 0 : model.hashCode();
    h$ *= 1000003;
    h$ ^= (hardware == null) ? 0 : hardware.hashCode();
    h$ *= 1000003;
    h$ ^= (device == null) ? 0 : device.hashCode();
    h$ *= 1000003;
    h$ ^= (product == null) ? 0 : product.hashCode();
    h$ *= 1000003;
    h$ ^= (osBuild == null) ? 0 : osBuild.hashCode();
    h$ *= 1000003;
    h$ ^= (manufacturer == null) ? 0 : manufacturer.hashCode();
    h$ *= 1000003;
    h$ ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
    h$ *= 1000003;
    h$ ^= (locale == null) ? 0 : locale.hashCode();
    h$ *= 1000003;
    h$ ^= (country == null) ? 0 : country.hashCode();
    h$ *= 1000003;
    h$ ^= (mccMnc == null) ? 0 : mccMnc.hashCode();
    h$ *= 1000003;
    h$ ^= (applicationBuild == null) ? 0 : applicationBuild.hashCode();
    return h$;
  }


}
