/*
 * Stateless checks for an app update: verify authenticates a Base64 manifest against an RSA key in
 * X.509 form, validPath restricts a download path, newer compares version codes, and hex renders
 * bytes as lowercase hex.
 */
package cn.elrero.chaxu;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;

public final class UpdateTrust {
    private UpdateTrust() {}

    // Checks the RSA/SHA-256 signature over the Base64 manifest and returns the decoded manifest bytes.
    public static byte[] verify(String envelope,String signature,String publicKey) throws Exception {
        // Null or oversized input is rejected before any decoding or crypto work is done.
        if(envelope==null||signature==null||publicKey==null||envelope.length()>24000||signature.length()>1500)throw new SecurityException("Invalid update envelope");
        byte[] manifestBytes=Base64.getDecoder().decode(envelope);
        byte[] sig=Base64.getDecoder().decode(signature);
        PublicKey key=KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        Signature v=Signature.getInstance("SHA256withRSA");
        v.initVerify(key);v.update(manifestBytes);
        if(!v.verify(sig))throw new SecurityException("Update manifest signature invalid");
        return manifestBytes;
    }

    public static boolean validPath(String path) {
        // matches needs the whole path to fit, and the version is 1 to 9 digits with no leading
        // zero.
        return path!=null&&path.matches("/api/app/releases/elrero-chaxu-[1-9][0-9]{0,8}-(test|stable)\\.apk");
    }

    // The candidate must be a higher version code that still fits in an int.
    public static boolean newer(long current,long candidate) {
        return candidate>current&&candidate<=Integer.MAX_VALUE;
    }

    public static String hex(byte[] value) {
        StringBuilder out=new StringBuilder();
        // Masking with 0xff turns byte -1 into 255, so it prints ff.
        for(byte b:value)out.append(String.format(Locale.ROOT,"%02x",b&0xff));
        return out.toString();
    }
}
