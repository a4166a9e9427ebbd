/*
 * Public entry point for the key material a TLS endpoint presents. Static factories build a
 * credential from PEM text, from a keystore, or empty, and the instance methods change or inspect
 * its entries afterwards. Every factory returns a DefaultKeyCredential. Its keystore is built
 * first and then handed to the constructor together with the password used for it.
 */
package com.zoho.toolkit.grpc.commons.security;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.cert.PemUtil;
import com.zoho.toolkit.grpc.commons.security.internal.KeyManagerUtil;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Objects;

import javax.net.ssl.KeyManager;

import lombok.NonNull;

public interface KeyCredential {
	
	Collection<? extends KeyManager> keyManager();

    static KeyCredential empty() {
    	// An empty password is used for the empty keystore; {} is a zero-length array, not null.
    	char[] password = {};
        return new DefaultKeyCredential(KeyStoreUtil.getEmptyKeyStore(), password);
    }

    static KeyCredential fromPEM(@NonNull String alias, @NonNull byte[] certChain, @NonNull byte[] privateKey){
    	// The bytes are decoded with the platform default charset, and this overload supplies no
    	// password to decrypt the key.
    	PrivateKey privateKey1 = PemUtil.getPrivateKey(new String(privateKey));
    	char[] keyPassword = {};
    	// The same empty password protects the key entry and is given to the credential, so the
    	// two match.
    	KeyStore keyStore = KeyManagerUtil.createKeyStore(alias, privateKey1,
    			PemUtil.getX509Certificates(new String(certChain)).toArray(new X509Certificate[0]),
    			keyPassword);
    	
    	return new DefaultKeyCredential(keyStore, keyPassword);
    }
	
	static KeyCredential fromPEM(@NonNull String alias, @NonNull byte[] certChain, @NonNull byte[] privateKey, char[] keyPassword) {
		PrivateKey privateKey1 = PemUtil.getPrivateKey(new String(privateKey), keyPassword);
    	X509Certificate[] certificateChain = PemUtil.getX509Certificates(new String(certChain)).toArray(new X509Certificate[0]);
    	KeyStore keyStore = KeyManagerUtil.createKeyStore(alias, privateKey1, certificateChain, keyPassword);
		
		return new DefaultKeyCredential(keyStore, keyPassword);
	}
	
	void setKeyFromPEM(@NonNull String alias, @NonNull byte[] certChain, @NonNull byte[] privateKey);
	
	void setKeyFromPEM(@NonNull String alias, @NonNull byte[] certChain, @NonNull byte[] privateKeyContent, char[] keyPassword);

	
	static KeyCredential fromKeyStore(@NonNull byte[] keyStoreContent, @NonNull char[] keyStorePass) {
	    KeyStore keyStore = KeyStoreUtil.readKeyStore(new ByteArrayInputStream(keyStoreContent), keyStorePass);
	    // The store password is the only password handed to the credential.
	    return new DefaultKeyCredential(keyStore, keyStorePass);
	}

	/**
	 * Merges the given KeyCredential with this KeyCredential.
	 * @throws IllegalArgumentException - When KeyCredential provided is not a type of DefaultKeyCredential
	 */
	void mergeKeyCredential(@NonNull KeyCredential keyCredential) ;

	/**
	 * Swaps the given KeyCredential with this KeyCredential.
	 * @throws IllegalArgumentException - When KeyCredential provided is not a type of DefaultKeyCredential
	 */
	void swapKeyCredential(@NonNull KeyCredential keyCredential) ;

	boolean isKeyEntryAliasPresent(@NonNull String keyEntryAlias);

	void deleteKeyEntry(@NonNull String keyEntryAlias);

	Enumeration<String> getAliases();
	
	default boolean isEmpty() {
		// True when the alias enumeration yields nothing; a fresh enumeration is requested on each
		// call.
		return ! getAliases().hasMoreElements();
	}
	
	Certificate[] getCertificateChain(String alias);

}
