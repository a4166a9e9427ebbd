/*
 * Tests KeyStoreUtil and PemUtil against real EC keys and certificates built in-process. keyPair
 * makes a fresh 256-bit EC pair. certificate builds a short-lived X.509 certificate signed through
 * the provider FIPSHandler returns. Each test round-trips these through a store or PEM file in its
 * temporary directory, and keys are compared by their private scalar rather than their encoding.
 * The tests cover entry kinds and duplicate rules in a key store, a PKCS12 file written by the
 * JDK's own provider, PEM concatenation and merging, and encrypted versus plain private keys.
 */
package com.zoho.toolkit.cert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.cert.internal.FIPSHandler;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyToolTest {

    /**
     * One password serves both as the store password and as each key entry's password.
     */
    private static final char[] PASSWORD = "secret".toCharArray();

    @TempDir
    Path dir;

    private static KeyPair keyPair() throws Exception {
        var generator = KeyPairGenerator.getInstance("EC");
        // Every call yields a new pair, so each certificate built from it is distinct.
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /** Providers encode EC keys differently, so the private values are compared. */
    private static void assertSameKey(Key expected, Key actual) {
        // getS is the private scalar, so two encodings of the same key compare equal.
        assertEquals(((ECPrivateKey) expected).getS(), ((ECPrivateKey) actual).getS());
    }

    /** A certificate for subject's key, signed by issuerKeys (self-signed when both are the same). */
    private static X509Certificate certificate(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys)
            throws Exception {
        // Validity runs from one day before to one day after now, so the certificate is valid
        // whenever the test checks it.
        var now = Instant.now();
        // The serial number is the current time in epoch milliseconds.
        var builder = new JcaX509v3CertificateBuilder(new X500Name("CN=" + issuer),
                BigInteger.valueOf(now.toEpochMilli()),
                Date.from(now.minus(1, ChronoUnit.DAYS)), Date.from(now.plus(1, ChronoUnit.DAYS)),
                new X500Name("CN=" + subject), subjectKeys.getPublic());
        // Signs with the issuer's private key: passing the same pair as subject and issuer makes a
        // self-signed certificate.
        var signer = new JcaContentSignerBuilder("SHA256withECDSA").setProvider(FIPSHandler.getProvider())
                .build(issuerKeys.getPrivate());
        return new JcaX509CertificateConverter().getCertificate(builder.build(signer));
    }

    @Test
    void storesReadsAndRemovesKeyAndTrustedEntries() throws Exception {
        var caKeys = keyPair();
        var leafKeys = keyPair();
        var ca = certificate("ca", caKeys, "ca", caKeys);
        // The leaf is signed by the CA key, so its chain is [leaf, ca].
        var leaf = certificate("leaf", leafKeys, "ca", caKeys);
        // The file does not exist yet; the first store call has to create it.
        var store = dir.resolve("store.bcfks");

        // The list overload stores the chain leaf first, the order getCertificateChain returns
        // below.
        KeyStoreUtil.storePrivateKeyAndCertificate(store, "key", leafKeys.getPrivate(), List.of(leaf, ca), PASSWORD);
        KeyStoreUtil.storeCertificate(store, "ca", ca, PASSWORD);

        assertTrue(KeyStoreUtil.isKey(store, "key", PASSWORD));
        assertTrue(KeyStoreUtil.isCertificate(store, "ca", PASSWORD));
        // The chain comes back in stored order.
        assertEquals(List.of(leaf, ca), KeyStoreUtil.getCertificateChain(store, "key", PASSWORD));
        assertEquals(ca, KeyStoreUtil.getCertificate(store, "ca", PASSWORD));
        // The raw KeyStore from readKeyStore gives the key back when asked with the same password.
        assertSameKey(leafKeys.getPrivate(), KeyStoreUtil.readKeyStore(store, PASSWORD).getKey("key", PASSWORD));
        // An alias or a trusted certificate is stored once only; a key entry is not a certificate.
        assertThrows(IllegalArgumentException.class,
                () -> KeyStoreUtil.storePrivateKeyAndCertificate(store, "ca", leafKeys.getPrivate(), leaf, PASSWORD));
        assertThrows(IllegalArgumentException.class, () -> KeyStoreUtil.storeCertificate(store, "ca2", ca, PASSWORD));
        assertThrows(IllegalArgumentException.class, () -> KeyStoreUtil.getCertificate(store, "key", PASSWORD));

        // removeIfExists finds the entry by its certificate, not by alias.
        KeyStoreUtil.removeIfExists(store, ca, PASSWORD);
        // removeEntry works by alias.
        KeyStoreUtil.removeEntry(store, "key", PASSWORD);
        assertFalse(KeyStoreUtil.containsCertificate(store, ca, PASSWORD));
        assertFalse(KeyStoreUtil.containsAlias(store, "key", PASSWORD));
    }

    @Test
    void listsTrustedCertificatesOnly() throws Exception {
        var keys = keyPair();
        var ca = certificate("ca", keys, "ca", keys);
        var store = dir.resolve("store.bcfks");
        KeyStoreUtil.storeCertificate(store, "ca", ca, PASSWORD);
        // A key entry whose chain is one self-signed leaf, made with the same keys as the CA.
        KeyStoreUtil.storePrivateKeyAndCertificate(store, "key", keys.getPrivate(),
                certificate("leaf", keys, "leaf", keys), PASSWORD);

        // Only the trusted entry appears, mapped from alias to its certificates; the key entry's
        // leaf is left out.
        assertEquals(Map.of("ca", List.of(ca)), KeyStoreUtil.getAllCertificates(store, PASSWORD));
    }

    @Test
    void loadsPkcs12StoreWrittenByTheJdk() throws Exception {
        var keys = keyPair();
        var certificate = certificate("jdk", keys, "jdk", keys);
        // A PKCS12 store from the JDK's SUN provider; load(null, null) initialises it empty before
        // the entry is added.
        var jdkStore = KeyStore.getInstance("PKCS12", "SUN");
        jdkStore.load(null, null);
        jdkStore.setKeyEntry("key", keys.getPrivate(), PASSWORD, new X509Certificate[] { certificate });
        var store = dir.resolve("jdk.p12");
        try (var out = Files.newOutputStream(store)) {
            jdkStore.store(out, PASSWORD);
        }

        // KeyStoreUtil must read a store it did not write, in a different format from the .bcfks
        // files above.
        assertTrue(KeyStoreUtil.isKey(store, "key", PASSWORD));
        assertEquals(List.of(certificate), KeyStoreUtil.getCertificateChain(store, "key", PASSWORD));
    }

    @Test
    void writesAndReadsPemCertificatesAndKeys() throws Exception {
        var keys = keyPair();
        var first = certificate("first", keys, "first", keys);
        var second = certificate("second", keys, "second", keys);
        var firstFile = dir.resolve("first.pem");
        var secondFile = dir.resolve("second.pem");
        PemUtil.writeCertificate(firstFile, first);
        // Exercises the single-certificate and the list writer.
        PemUtil.writeCertificates(secondFile, List.of(second));

        assertEquals(first, PemUtil.getX509Certificate(firstFile));
        // getCertificatesContent joins both certificates into one PEM text, and the reader returns
        // them in the order given.
        assertEquals(List.of(first, second),
                PemUtil.getX509Certificates(PemUtil.getCertificatesContent(first, second)));
        var merged = dir.resolve("merged.pem");
        // Merging files keeps their order: first, then second.
        PemUtil.mergeCertificates(merged, List.of(firstFile, secondFile));
        assertEquals(List.of(first, second), PemUtil.getX509Certificates(merged));
        // The byte-array overload returns the merged PEM bytes, which are decoded to a String for
        // the string reader.
        assertEquals(List.of(first, second), PemUtil.getX509Certificates(new String(PemUtil.mergeCertificates(
                Files.readAllBytes(firstFile), Files.readAllBytes(secondFile)))));

        // Without a password the key is written plain; with one it is written encrypted.
        var plain = PemUtil.getPrivateKeyContent(keys.getPrivate());
        var encrypted = PemUtil.getPrivateKeyContent(keys.getPrivate(), PASSWORD);
        assertSameKey(keys.getPrivate(), PemUtil.getPrivateKey(plain));
        assertSameKey(keys.getPrivate(), PemUtil.getPrivateKey(encrypted, PASSWORD));
        // Each reader takes only its own kind of key, and a wrong password fails.
        assertThrows(IllegalArgumentException.class, () -> PemUtil.getPrivateKey(encrypted));
        assertThrows(IllegalArgumentException.class, () -> PemUtil.getPrivateKey(plain, PASSWORD));
        // A wrong password is only required to throw some RuntimeException.
        assertThrows(RuntimeException.class, () -> PemUtil.getPrivateKey(encrypted, "wrong".toCharArray()));
    }

    @Test
    void writesKeyInfoWithAndWithoutPassword() throws Exception {
        var keys = keyPair();
        var keyInfo = KeyInfo.builder().certificate(certificate("node", keys, "node", keys))
                .privateKey(keys.getPrivate()).build();
        var certificateFile = dir.resolve("node.crt");
        var keyFile = dir.resolve("node.key");

        // The password string secret holds the same characters as PASSWORD, so the key file reads
        // back with PASSWORD.
        PemUtil.writeKeyInfo(keyInfo, KeyFileInfo.builder().certificate(certificateFile).privateKey(keyFile)
                .privateKeyPassword("secret").build());
        assertEquals(keyInfo.certificate(), PemUtil.getX509Certificate(certificateFile));
        assertSameKey(keys.getPrivate(), PemUtil.getPrivateKey(Files.readAllBytes(keyFile), PASSWORD));

        // Without a password the same files are overwritten with an unencrypted key, which the
        // plain reader accepts.
        PemUtil.writeKeyInfo(keyInfo, KeyFileInfo.builder().certificate(certificateFile).privateKey(keyFile).build());
        assertSameKey(keys.getPrivate(), PemUtil.getPrivateKey(Files.readAllBytes(keyFile)));
    }
}
