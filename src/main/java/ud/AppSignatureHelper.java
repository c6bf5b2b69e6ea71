/*
 * Computes the short hashes the SMS Retriever uses to send a message to this app, one for each
 * certificate that signs the package, from the package name and the certificate's text.
 */
package ud;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Works out the app's SMS Retriever hashes: an SMS that ends with one of them reaches this app.
 */
public class AppSignatureHelper extends ContextWrapper {
  private static final String TAG = "AppSignatureHelper";
  /**
   * Nine bytes are 72 bits, which Base64 turns into exactly 12 characters with nothing to pad.
   */
  private static final int NUM_HASHED_BYTES = 9;
  /**
   * Of those 12 characters only the first 11 are kept.
   */
  private static final int NUM_BASE64_CHAR = 11;

  public AppSignatureHelper(Context context) {
    super(context);
  }

  /**
   * One hash for each signing certificate: the first 11 characters of the Base64 of the first 9
   * bytes of SHA-256 over "<package name> <certificate>". A failure is logged and leaves the list
   * empty.
   */
  public ArrayList<String> getAppSignatures() {
    ArrayList<String> appCodes = new ArrayList<>();
    try {
      String packageName = getPackageName();
      Signature[] signatures = getPackageManager()
        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      for (Signature signature : signatures) {
        // Package name and certificate are joined by one space; toCharsString gives the
        // certificate as hex text.
        String appInfo = packageName + " " + signature.toCharsString();
        // MessageDigest resets after each digest() call, so one instance serves every certificate
        // in turn.
        byte[] hashSignature = Arrays.copyOfRange(
          messageDigest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), 0, NUM_HASHED_BYTES);
        // NO_WRAP keeps a line break out of the string before it is cut to 11 characters.
        appCodes.add(Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP)
          .substring(0, NUM_BASE64_CHAR));
      }
    } catch (Exception e) {
      Log.e(TAG, "Unable to find the app's hash", e);
      // Clearing also drops hashes already made for earlier certificates, so a caller gets all
      // hashes or none.
      appCodes.clear();
    }
    return appCodes;
  }
}
