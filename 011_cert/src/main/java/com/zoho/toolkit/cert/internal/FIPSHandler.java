package com.zoho.toolkit.cert.internal;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

import lombok.experimental.UtilityClass;

/**

 * Handles FIPS compliance for cryptographic operations.

 * This class provides methods that prefer FIPS-compliant providers and key stores, falling back to non-FIPS ones.

 * It also provides a method to check if FIPS-only mode is enabled.

 */

@UtilityClass

public final class FIPSHandler {

    /**

     * List of FIPS-compliant security providers

     */

    private static List<String> fipsProviders = List.of("BCFIPS");

    /**

     * List of non-FIPS security providers

     */

    private static List<String> nonFipsProviders =

            List.of("BC");

    /**

     * List of FIPS-compliant security provider classes

     */

    private static List<String> fipsProviderClasses = List.of("org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider");

    /**

     * List of non-FIPS security provider classes

     */

    private static List<String> nonFIPSProviderClasses = List.of("org.bouncycastle.jce.provider.BouncyCastleProvider");

    /**

     * List of FIPS-compliant key store types

     */

    private static List<String> fipsKeyStores =

            List.of("BCFKS");

    /**

     * List of non-FIPS key store types

     */

    private static List<String> nonFIPSKeyStores =

            Arrays.asList("PKCS12", "JKS");

    /**

     * List of FIPS-compliant key manager factory types

     */

    private static List<String> fipsKeyMangerFactories = List.of("PKIX");

    /**

     * List of FIPS-compliant trust manager factory types

     */

    private static List<String> fipsTrustMangerFactories = List.of("PKIX");

    /**

     * List of FIPS-compliant certificate factory types

     */

    private static List<String> fipsCertificateFactories = List.of("X.509");

    /**

     * List of FIPS-compliant key factory types

     */

    private static List<String> fipsKeyFactoryInstance = List.of("X.509");

    /**

     * The most recently resolved security provider

     */

    private static volatile Provider provider = null;




    /**

     * Checks if FIPS-only mode is enabled.

     *

     * @return always true

     */

    public static boolean isFIPSOnly() {

        // The result is a constant and does not depend on which provider getProvider resolved.
        return true;

    }




    /**

     * Gets a key store instance from the given list of key store types.

     *

     * @param keyStoresTypes the list of key store types

     * @return the key store instance, or null if not found

     */

    private static KeyStore getKeyStore(List<String> keyStoresTypes) {

        for (String keyStoreType : keyStoresTypes) {

            try {

                // Each attempt re-resolves the provider through the synchronized getProvider. A
                // KeyStoreException means that provider lacks this type, so the next type is
                // tried. A RuntimeException from getProvider is not caught and ends the whole
                // search.
                return KeyStore.getInstance(keyStoreType, getProvider());

            } catch (KeyStoreException ignore) {

            }

        }

        // A null result tells the caller to try its next list of types.
        return null;

    }




    /**

     * Gets a key store instance, preferring FIPS-compliant key stores and falling back to non-FIPS key stores.

     *

     * @return the key store instance

     * @throws RuntimeException if no key store provider is found

     */

    public static KeyStore getKeyStore() {

        KeyStore keyStore = null;

        // Both lists use the same resolved provider. PKCS12 or JKS is used only when that provider
        // does not offer BCFKS.
        keyStore = getKeyStore(fipsKeyStores);

        if (keyStore != null)

            return keyStore;

        keyStore = getKeyStore(nonFIPSKeyStores);

        if (keyStore != null)

            return keyStore;

        // Reached only when the resolved provider supports none of BCFKS, PKCS12 or JKS.
        throw new RuntimeException("Unable to find a KeyStore provider");




    }




    /**

     * Gets a key manager factory instance from the FIPS-compliant key manager factory types.

     *

     * @return the key manager factory instance

     * @throws RuntimeException if no key manager factory provider is found

     */

    public static KeyManagerFactory getKeyManagerFactory() {

        for (String fipsKeyMangerFactory : fipsKeyMangerFactories) {

            try {

                // This uses the default provider lookup, not getProvider, so the highest-priority
                // installed provider offering PKIX supplies the factory.
                return KeyManagerFactory.getInstance(fipsKeyMangerFactory);

            } catch (NoSuchAlgorithmException ignore) {

            }

        }

        throw new RuntimeException("Unable to find KeyManagerFactory Instance");

    }




    /**

     * Gets a trust manager factory instance from the FIPS-compliant trust manager factory types.

     *

     * @return the trust manager factory instance

     * @throws RuntimeException if no trust manager factory provider is found

     */

    public static TrustManagerFactory getTrustManagerFactory() {

        for (String fipsKeyMangerFactory : fipsTrustMangerFactories) {

            try {

                return TrustManagerFactory.getInstance(fipsKeyMangerFactory);

            } catch (NoSuchAlgorithmException ignore) {

            }

        }

        throw new RuntimeException("Unable to find TrustManagerFactory Instance");

    }




    /**

     * Gets a certificate factory instance from the FIPS-compliant certificate factory types.

     *

     * @return the certificate factory instance

     * @throws RuntimeException if no certificate factory provider is found

     */

    public static CertificateFactory getCertificateFactory() {

        for (String fipsCertificateFactory : fipsCertificateFactories) {

            try {

                // A CertificateException here means no installed provider offers X.509.
                return CertificateFactory.getInstance(fipsCertificateFactory);

            } catch (CertificateException ignore) {

            }

        }

        throw new RuntimeException("Unable to find CertificateFactory Instance");

    }




    /**

     * Gets the security provider instance, preferring FIPS-compliant providers and falling back to non-FIPS providers.

     * Providers loaded by class name are registered with {@link Security}.

     *

     * @return the security provider instance

     * @throws RuntimeException if no security provider is found

     */

    public synchronized static Provider getProvider() {




        // Resolution order is fixed: an installed FIPS provider by name, then the FIPS class
        // loaded and installed, then an installed non-FIPS provider, then the non-FIPS class. Each
        // call repeats this from the start and overwrites the shared field.
        provider = getFirstRegisteredProvider(fipsProviders);

        if (provider != null) {

            return provider;

        }




        provider = getFirstUnregisteredProvider(fipsProviderClasses);

        if (provider != null) {

            // Installing the loaded provider lets the next call find it at the first step, so the
            // class is instantiated only once per JVM. addProvider appends it at the lowest
            // priority, so it does not displace providers already installed.
            Security.addProvider(provider);

            return provider;

        }

        provider = getFirstRegisteredProvider(nonFipsProviders);

        if (provider != null) {

            return provider;

        }




        provider = getFirstUnregisteredProvider(nonFIPSProviderClasses);

        if (provider != null) {

            Security.addProvider(provider);

            return provider;

        }




        throw new RuntimeException("Unable to find Security Provider");

    }




    /**

     * Gets the first unregistered provider instance from the given list of provider classes.

     *

     * @param providerClasses the list of provider classes

     * @return the provider instance, or null if not found

     */

    private static Provider getFirstUnregisteredProvider(List<String> providerClasses) {

        for (String providerClass : providerClasses) {

            try {

                // The first class that loads and instantiates wins. A class missing from the
                // classpath is skipped. A loaded class that is not a Provider fails the cast with
                // ClassCastException, which is not caught here.
                return loadProviderInstance(providerClass);

            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ignore) {

            }

        }

        return null;

    }




    /**

     * Gets the first registered provider instance from the given list of provider aliases.

     *

     * @param providers the list of provider aliases

     * @return the provider instance, or null if not found

     */

    private static Provider getFirstRegisteredProvider(List<String> providers) {

        for (String providerAlias : providers) {

            // This matches only providers already installed under that exact name. It yields null
            // otherwise, so the loop moves on.
            Provider provider = Security.getProvider(providerAlias);

            if (provider != null) {

                return provider;

            }

        }

        return null;

    }




    /**

     * Loads a provider instance from the given class name.

     *

     * @param className the provider class name

     * @return the provider instance

     * @throws ClassNotFoundException    if the provider class is not found

     * @throws InstantiationException    if the provider class cannot be instantiated

     * @throws IllegalAccessException    if the provider class is not accessible

     */

    private static Provider loadProviderInstance(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

        Class<?> aClass = Class.forName(className);

        return (Provider) aClass.newInstance();

    }




}
