/*
 * Tests UpdateTrust's signature check on a Base64 manifest, its release path matching, its version
 * comparison and its hex output. makeKeys creates one RSA key pair for the whole class before any
 * test runs. sign uses that pair's private key with SHA256withRSA, so verify is checked against
 * the matching Base64 public key.
 */
package cn.elrero.chaxu;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

public class UpdateTrustTest {
    private static final Base64.Encoder B64 = Base64.getEncoder();
    private static final String PATH = "/api/app/releases/elrero-chaxu-";
    private static KeyPair keys;
    private static String key;

    @BeforeClass
    public static void makeKeys() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The X.509-encoded public key as Base64, the form verify takes as its key argument.
        key = B64.encodeToString(keys.getPublic().getEncoded());
    }

    private static String sign(byte[] data) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data);
        return B64.encodeToString(signer.sign());
    }

    @Test
    public void verifyReturnsTheSignedManifest() throws Exception {
        byte[] manifest = "{\"versionCode\":47}".getBytes("UTF-8");
        // A matching signature makes verify return the decoded manifest bytes.
        assertArrayEquals(manifest, UpdateTrust.verify(B64.encodeToString(manifest), sign(manifest), key));
    }

    @Test
    public void verifyRejectsBadSignatureNullAndOversizedInput() throws Exception {
        String sig = sign(new byte[] {1});
        // The signature covers {1} but the payload is {2}, so it must not verify.
        assertThrows(SecurityException.class, () -> UpdateTrust.verify(B64.encodeToString(new byte[] {2}), sig, key));
        assertThrows(SecurityException.class, () -> UpdateTrust.verify(null, sig, key));
        byte[] big = new byte[18003]; // 24004 Base64 characters
        // This signature is valid, so the rejection below tests the size limit rather than the
        // signature.
        String bigSig = sign(big);
        assertThrows(SecurityException.class, () -> UpdateTrust.verify(B64.encodeToString(big), bigSig, key));
    }

    @Test
    public void validPathAcceptsAReleaseApk() {
        assertTrue(UpdateTrust.validPath(PATH + "47-stable.apk"));
    }

    @Test
    public void validPathRejectsLeadingZeroOtherChannelAndTrailingText() {
        // Each case breaks one rule: a leading zero, another channel, or text after .apk.
        assertFalse(UpdateTrust.validPath(PATH + "047-test.apk"));
        assertFalse(UpdateTrust.validPath(PATH + "47-beta.apk"));
        assertFalse(UpdateTrust.validPath(PATH + "47-test.apk.exe"));
    }

    @Test
    public void newerAcceptsAHigherVersionCode() {
        assertTrue(UpdateTrust.newer(46, 47));
    }

    @Test
    public void newerRejectsAnEqualVersionAndOnePastInt() {
        assertFalse(UpdateTrust.newer(46, 46));
        // Integer.MAX_VALUE + 1L is 2147483648, which is larger than 46 but past int range, so
        // newer must still refuse it.
        assertFalse(UpdateTrust.newer(46, Integer.MAX_VALUE + 1L));
    }

    @Test
    public void hexIsLowerCaseWithNegativeBytesMasked() {
        // 42 gives 2a, and -1 gives ff rather than the sign-extended ffffffff.
        assertEquals("2aff", UpdateTrust.hex(new byte[] {42, -1}));
    }
}
