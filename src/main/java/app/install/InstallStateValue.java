/*
 * Immutable value implementation of InstallState holding install status, error code, bytes
 * downloaded, total bytes and package name. The accessors a() to e() expose these fields through
 * the InstallState API. equals compares against any InstallState through those accessors, so
 * another implementation with all five values matching compares equal. hashCode and toString use
 * the same five fields.
 */
package app.install;

import com.google.android.play.core.install.InstallState;

public final class InstallStateValue extends InstallState {

  public final int status;
  public final long bytesDownloaded;
  public final long totalBytesToDownload;
  public final int installErrorCode;
  public final String packageName;

  /**
   * The constructor's argument order (status, error code, downloaded, total, package) differs from
   * the field order. A null packageName throws NullPointerException, and equals and hashCode rely
   * on it being non-null.
   */
  public InstallStateValue(
      int status,
      int installErrorCode,
      long bytesDownloaded, long totalBytesToDownload, String packageName) {
    this.status = status;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.installErrorCode = installErrorCode;
    if (packageName == null) {
      throw new NullPointerException("Null packageName");
    }
    this.packageName = packageName;
  }

  @Override
  public final long a() {
    return bytesDownloaded;
  }

  @Override
  public final int b() {
    return installErrorCode;
  }

  @Override
  public final int c() {
    return status;
  }

  @Override
  public final String d() {
    return packageName;
  }

  @Override
  public final long e() {
    return totalBytesToDownload;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InstallState) {
      InstallState that = (InstallState) o;
      return (this.status == that.c())
           && (this.bytesDownloaded == that.a())
           && (this.totalBytesToDownload == that.e())
           && (this.installErrorCode == that.b())
           && (this.packageName.equals(that.d()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field, in equals order, is mixed in by multiplying by 1000003 and then xoring. Long
    // fields are folded to int by xoring their high and low halves, so equal values always hash
    // alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= status;
    h$ *= 1000003;
    h$ ^= (int) ((bytesDownloaded >>> 32) ^ bytesDownloaded);
    h$ *= 1000003;
    h$ ^= (int) ((totalBytesToDownload >>> 32) ^ totalBytesToDownload);
    h$ *= 1000003;
    h$ ^= installErrorCode;
    h$ *= 1000003;
    h$ ^= packageName.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    // The capacity is a sizing hint: the fixed text plus the package name's length.
    return new StringBuilder(164 + String.valueOf(packageName).length())
        .append("InstallState{")
        .append("installStatus=")
        .append(status)
        .append(", bytesDownloaded=")
        .append(bytesDownloaded)
        .append(", totalBytesToDownload=")
        .append(totalBytesToDownload)
        .append(", installErrorCode=")
        .append(installErrorCode)
        .append(", packageName=")
        .append(packageName)
        .append("}")
        .toString();
  }

}
