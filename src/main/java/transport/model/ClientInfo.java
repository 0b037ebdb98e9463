/*
 * Value object pairing a client type with optional Android client details; equals and hashCode
 * cover both fields, and null is allowed in each.
 */
package transport.model;

import androidx.annotation.Nullable;

public final class ClientInfo extends ClientInfoBase {

  public final ClientType clientType;

  public final AndroidClientInfoBase androidClientInfo;

  public ClientInfo(ClientType clientType, @Nullable AndroidClientInfoBase androidClientInfo) {
    this.clientType = clientType;
    this.androidClientInfo = androidClientInfo;
  }

  @Override
  public ClientType getClientType() {
    return clientType;
  }

  @Nullable
  @Override
  public AndroidClientInfoBase getAndroidClientInfo() {
    return androidClientInfo;
  }

  @Override
  public String toString() {
    return "ClientInfo{"
        + "clientType="
        + clientType
        + ", "
        + "androidClientInfo="
        + androidClientInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ClientInfoBase) {
      ClientInfoBase that = (ClientInfoBase) o;
      // Compares against any ClientInfoBase through its getters. androidClientInfo equality is
      // left to that object's own equals, such as AndroidClientInfo's field-by-field check.
      return (this.clientType == null
              ? that.getClientType() == null
              : this.clientType.equals(that.getClientType()))
          && (this.androidClientInfo == null
              ? that.getAndroidClientInfo() == null
              : this.androidClientInfo.equals(that.getAndroidClientInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other models: multiply by 1000003, then XOR in each field's hash, using 0
    // for null.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (clientType == null) ? 0 : clientType.hashCode();
    h$ *= 1000003;
    h$ ^= (androidClientInfo == null) ? 0 : androidClientInfo.hashCode();
    return h$;
  }


}
