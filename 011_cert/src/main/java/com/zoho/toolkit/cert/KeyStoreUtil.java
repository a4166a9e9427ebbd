/*
 * Reads, queries and edits Java key stores kept in files, choosing the store type from the file
 * extension. Every path-based method first goes through readOrCreateKeyStore, which loads the file
 * or starts an empty store when none exists. Mutating methods then change that in-memory store and
 * hand it to writeKeyStore, which rewrites the whole file with the same password. The class has no
 * fields, so each call re-reads the file and nothing is kept between calls. Checked exceptions are
 * wrapped in RuntimeException, while rejected arguments such as duplicate aliases surface as
 * IllegalArgumentException.
 */
package com.zoho.toolkit.cert;

import com.zoho.toolkit.cert.internal.FIPSHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;

@UtilityClass
public class KeyStoreUtil {

    /**
     * Query methods read through readOrCreateKeyStore, so a missing file answers like an empty
     * store (false here) and is not created.
     */
    public static boolean containsAlias(@NonNull Path keyStorePath, @NonNull String alias, @NonNull char[] password) {
        try {
            return readOrCreateKeyStore(keyStorePath, password).containsAlias(alias);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches by certificate content rather than by alias: getCertificateAlias returns the alias
     * of an equal trusted certificate, or of a key entry whose chain starts with it, or null, so a
     * certificate stored under any alias counts.
     */
    public static boolean containsCertificate(@NonNull Path keyStorePath, @NonNull X509Certificate certificate,
            @NonNull char[] password) {
        try {
            return readOrCreateKeyStore(keyStorePath, password).getCertificateAlias(certificate) != null;
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A key entry is not a certificate entry even though it carries a chain, so for a private-key
     * alias this returns false and isKey returns true; an unknown alias gives false in both.
     */
    public static boolean isCertificate(@NonNull Path keyStorePath, @NonNull String alias, @NonNull char[] password) {
        try {
            return readOrCreateKeyStore(keyStorePath, password).isCertificateEntry(alias);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isKey(@NonNull Path keyStorePath, @NonNull String alias, @NonNull char[] password) {
        try {
            return readOrCreateKeyStore(keyStorePath, password).isKeyEntry(alias);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns before writing when the certificate is absent, so the file is neither rewritten nor
     * created; otherwise the entry under the found alias is deleted, whether trusted certificate
     * or key entry, and the whole store is written back.
     */
    public static void removeIfExists(@NonNull Path keyStorePath, @NonNull X509Certificate certificate,
            @NonNull char[] password) {
        try {
            var keyStore = readOrCreateKeyStore(keyStorePath, password);
            var certificateAlias = keyStore.getCertificateAlias(certificate);
            if (certificateAlias == null) {
                return;
            }
            keyStore.deleteEntry(certificateAlias);
            writeKeyStore(keyStorePath, keyStore, password);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike removeIfExists, this writes the store back whenever deleteEntry returns, so on a
     * missing path it creates a store file.
     */
    public static void removeEntry(@NonNull Path keyStorePath, @NonNull String alias, @NonNull char[] password) {
        try {
            var keyStore = readOrCreateKeyStore(keyStorePath, password);
            keyStore.deleteEntry(alias);
            writeKeyStore(keyStorePath, keyStore, password);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

    }

    public static void storeCertificate(@NonNull Path keyStorePath, @NonNull String alias,
            @NonNull X509Certificate certificate, @NonNull char[] password) {
        try {
            var keyStore = readOrCreateKeyStore(keyStorePath, password);
            // Both duplicate checks run before any write, leaving the file untouched, and their
            // IllegalArgumentException is not in the catch list, so it reaches the caller
            // unwrapped.
            if (keyStore.containsAlias(alias)) {
                throw new IllegalArgumentException(
                        "An entry with alias [" + alias + "] already exists in the provided KeyStore [" + keyStorePath
                                + "]");
            }
            // Rejects the same certificate under a second alias; for example a certificate already
            // saved as "ca" cannot be added again as "ca2".
            var certificateAlias = keyStore.getCertificateAlias(certificate);
            if (certificateAlias != null) {
                throw new IllegalArgumentException("For the given certificate with alias [" + alias
                        + "], an entry already exists with [" + certificateAlias + "]");

            }
            keyStore.setCertificateEntry(alias, certificate);
            writeKeyStore(keyStorePath, keyStore, password);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static X509Certificate getCertificate(@NonNull Path keyStorePath, @NonNull String alias,
            @NonNull char[] password) {
        try {
            var keyStore = readOrCreateKeyStore(keyStorePath, password);
            // Key entries fail this check too, so a private-key alias raises the same exception as
            // an unknown one; getCertificateChain serves those.
            if (!keyStore.isCertificateEntry(alias)) {
                throw new IllegalArgumentException("An alias [" + alias + "] is not a certificate or doesn't exists");
            }
            return (X509Certificate) keyStore.getCertificate(alias);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    public static List<X509Certificate> getCertificateChain(@NonNull Path keyStorePath, @NonNull String alias,
            @NonNull char[] password) {
        try {
            var keyStore = readOrCreateKeyStore(keyStorePath, password);
            // Only key entries carry a chain here; a trusted-certificate alias is rejected.
            if (!keyStore.isKeyEntry(alias)) {
                throw new IllegalArgumentException("An alias [" + alias + "] is not a certificate or doesn't exists");
            }
            return certificateChain(alias, keyStore);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<X509Certificate> certificateChain(String alias, KeyStore keyStore) throws KeyStoreException {
        // Elements are cast one by one into an unmodifiable list in the store's order, which for a
        // key entry begins with the entry's own certificate.
        var certificateChain = keyStore.getCertificateChain(alias);
        return Stream.of(certificateChain).map(X509Certificate.class::cast).collect(Collectors.toUnmodifiableList());
    }

    public static Map<String, List<X509Certificate>> getAllCertificates(@NonNull Path keyStorePath,
            @NonNull char[] password) {
        try {
            var certMap = new HashMap<String, List<X509Certificate>>();
            var keyStore = readOrCreateKeyStore(keyStorePath, password);
            var aliases = keyStore.aliases();
            // Key entries are skipped; each trusted certificate is wrapped in a one-element list
            // so values share the shape returned by getCertificateChain, and an empty or missing
            // store yields an empty map.
            while (aliases.hasMoreElements()) {
                var alias = aliases.nextElement();
                if (keyStore.isCertificateEntry(alias)) {
                    certMap.put(alias, List.of((X509Certificate) keyStore.getCertificate(alias)));
                }

            }
            return Collections.unmodifiableMap(certMap);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    public static void storePrivateKeyAndCertificate(@NonNull Path keyStorePath, @NonNull String alias,
            @NonNull PrivateKey privateKey, @NonNull X509Certificate certificate, @NonNull char[] password) {
        // A lone certificate becomes a one-element chain.
        storePrivateKeyAndCertificate(keyStorePath, alias, privateKey, new X509Certificate[] { certificate }, password);

    }

    public static void storePrivateKeyAndCertificate(@NonNull Path keyStorePath, @NonNull String alias,
            @NonNull PrivateKey privateKey, @NonNull Collection<X509Certificate> certificateChain,
            @NonNull char[] password) {
        // Chain order follows the collection's iteration order, and the key entry keeps it as
        // given.
        storePrivateKeyAndCertificate(keyStorePath, alias, privateKey,
                certificateChain.toArray(new X509Certificate[0]), password);

    }

    public static void storePrivateKeyAndCertificate(@NonNull Path keyStorePath, @NonNull String alias,
            @NonNull PrivateKey privateKey, @NonNull X509Certificate[] certificateChain, @NonNull char[] password) {
        try {
            KeyStore keyStore = readOrCreateKeyStore(keyStorePath, password);
            // Only the alias is checked for duplicates here, unlike storeCertificate. The key is
            // protected with the store password, so reading it back later needs that same
            // password.
            if (keyStore.containsAlias(alias)) {
                throw new IllegalArgumentException(
                        "An entry with alias [" + alias + "] already exists in the provided KeyStore [" + keyStorePath
                                + "]");
            }
            keyStore.setKeyEntry(alias, privateKey, password, certificateChain);
            writeKeyStore(keyStorePath, keyStore, password);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static void writeKeyStore(Path keyStorePath, KeyStore keyStore, char[] password)
            throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException {
        // Files.newOutputStream with no options creates the file or truncates an existing one, so
        // the whole in-memory store replaces the file's contents.
        try (var outputStream = Files.newOutputStream(keyStorePath)) {
            keyStore.store(outputStream, password);
        }
    }

    public static KeyStore readOrCreateKeyStore(Path keyStorePath, char[] password) {
        try {
            // KeyStoreException cannot arise here because getKeyStoreInstance(StoreFormat) falls
            // back to the default instance instead of throwing.
            var keyStore = getKeyStoreInstance(StoreFormat.storeFormat(keyStorePath));
            if (Files.exists(keyStorePath)) {
                try (var inputStream = Files.newInputStream(keyStorePath)) {
                    // A wrong password surfaces from load as an IOException, which is wrapped in
                    // RuntimeException below.
                    keyStore.load(inputStream, password);
                }
            }
            else {
                // load(null, null) initializes an empty store in memory; nothing reaches disk
                // until a mutating method calls writeKeyStore.
                keyStore.load(null, null);
            }
            return keyStore;
        } catch (CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static KeyStore readKeyStore(Path keyStorePath, char[] password) {
        try {
            var keyStore = getKeyStoreInstance(StoreFormat.storeFormat(keyStorePath));
            // There is no existence check, so a missing file fails with an IOException here rather
            // than yielding an empty store.
            try (var inputStream = Files.newInputStream(keyStorePath)) {
                keyStore.load(inputStream, password);
            }
            return keyStore;
        } catch (CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static KeyStore readKeyStore(InputStream keyStoreSupplier, char[] password) {
        try {
            // Without a path there is no extension to pick a format from, so the default instance
            // is used; the caller's stream is read but not closed by this method.
            KeyStore keyStore = getKeyStoreInstance();
            keyStore.load(keyStoreSupplier, password);
            return keyStore;
        } catch (CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static KeyStore getKeyStoreInstance() {
        return FIPSHandler.getKeyStore();
    }

    /**
     * The format's own type where the provider offers it (BC has PKCS12 but no JKS), else the
     * FIPS-first type of getKeyStoreInstance().
     */
    private static KeyStore getKeyStoreInstance(StoreFormat storeFormat) {
        try {
            return KeyStore.getInstance(storeFormat.name(), FIPSHandler.getProvider());
        } catch (KeyStoreException e) {
            return getKeyStoreInstance();
        }
    }

    public static KeyStore getEmptyKeyStore() {
        try {
            KeyStore newKeyStore = getKeyStoreInstance();
            // The store is initialized empty and held only in memory; callers persist it
            // themselves.
            newKeyStore.load(null, null);
            return newKeyStore;
        } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new RuntimeException(e);
        }
    }

    public enum StoreFormat {
        /**
         * The constant names double as the type names passed to KeyStore.getInstance.
         */
        JKS, PKCS12;

        public static StoreFormat storeFormat(Path keyStorePath) {
            // substringAfterLast yields an empty string when there is no dot, which falls to JKS;
            // for example "certs/server.P12" gives "P12" and matches PKCS12 ignoring case, while
            // "store.d/keys" gives "d/keys" and falls to JKS.
            var extension = StringUtils.substringAfterLast(keyStorePath.toString(), '.');
            if (StringUtils.equalsAnyIgnoreCase(extension, "pkcs12", "p12", "pfx")) {
                return StoreFormat.PKCS12;
            }
            return StoreFormat.JKS;
        }
    }

}
