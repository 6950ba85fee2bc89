/*
 * Exception for a failed install request, with a message of the form "Install Error(code): name
 * (reference link)" built from two lookup tables keyed by the code. A code missing from either
 * table gets an empty description. The int constructor rejects code 0, and the other constructor
 * wraps an existing exception.
 */
package app.install;

import codes.InstallErrorCodes;
import errors.BaseInstallException;

/**
 * Exception indicating an error that occurred requesting an install.
 */
public final class InstallErrorException extends BaseInstallException {
  private static Object[] buildMessageArgs(int installErrorCode) {
    String errorMessage = "";
    if (InstallErrorCodes.names.containsKey(Integer.valueOf(installErrorCode))
        && InstallErrorCodes.fragments.containsKey(Integer.valueOf(installErrorCode))) {
      String errorName = (String) InstallErrorCodes.names.get(Integer.valueOf(installErrorCode));
      String errorUrlFragment = (String) InstallErrorCodes.fragments.get(Integer.valueOf(installErrorCode));
      // The capacity is only a sizing hint from the two lengths plus the fixed text, so a miscount
      // just makes StringBuilder grow.
      errorMessage = new StringBuilder(String.valueOf(errorName).length() + 103 + String.valueOf(errorUrlFragment).length())
          .append(errorName)
          .append(" (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#")
          .append(errorUrlFragment)
          .append(")")
          .toString();
    }
    // Example: a code missing from one table yields the message "Install Error(7): ".
    return new Object[] {installErrorCode, errorMessage};
  }

  public InstallErrorException(int installErrorCode) {
    super(String.format("Install Error(%d): %s", buildMessageArgs(installErrorCode)));
    // Code 0 is refused with IllegalArgumentException, which is thrown only after the message is
    // formatted because the super call must come first.
    if (installErrorCode == 0) {
      throw new IllegalArgumentException("errorCode should not be 0.");
    }
  }

  public InstallErrorException(Exception wrapped) {
    super(wrapped);
  }
}
