/*
 * Wraps one hot-swappable X.509 key manager and exposes it to TLS setup as the only key manager,
 * while letting callers change its keys at runtime. PEM entries, whole keystores read from files
 * or bytes, and other credentials of this class are all fed into that single manager. A TLS
 * context built once from keyManager() therefore sees later changes made through this object.
 * Keystore input is read with the given password before it is handed over, and alias, chain and
 * key lookups delegate straight to the manager.
 */
package com.zoho.toolkit.grpc.commons.security;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.cert.PemUtil;
import com.zoho.toolkit.commons.internal.IOUtils;
import com.zoho.toolkit.grpc.commons.security.internal.HotSwappableX509ExtendedKeyManager;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Objects;

import javax.net.ssl.KeyManager;

import lombok.NonNull;

class DefaultKeyCredential implements KeyCredential {
	
	/**
	 * Every method here uses this field, and merge and swap also read it from other instances,
	 * which is why those methods require this exact class.
	 */
	private final HotSwappableX509ExtendedKeyManager keyManager;
	
	public DefaultKeyCredential(@NonNull KeyStore keyStore, @NonNull char[] keyStorePassword) {
		keyManager = new HotSwappableX509ExtendedKeyManager(keyStore, keyStorePassword);
	}

	@Override
	public Collection<KeyManager> keyManager() {
		// A singleton view of the same manager, so callers holding this collection keep pointing
		// at the object that later updates change.
		return Collections.singleton(keyManager);
	}
	
	@Override
	public void setKeyFromPEM(@NonNull String alias, @NonNull byte[] certChain, @NonNull byte[] privateKey) {
		// The PEM bytes may hold several certificates; they are parsed in stream order and
		// collected into an array for the chain.
		X509Certificate[] certificateChain = PemUtil.getX509Certificates(new ByteArrayInputStream(certChain)).toArray(new X509Certificate[0]);
		// Unlike the overload below, the private key bytes are passed on unparsed and no key
		// password is supplied.
		keyManager.addKeyAndCertificate(alias, privateKey, certificateChain);
	}
	
	@Override
	public void setKeyFromPEM(@NonNull String alias, @NonNull byte[] certChain, @NonNull byte[] privateKeyContent, char[] keyPassword) {
		X509Certificate[] certificateChain = PemUtil.getX509Certificates(new ByteArrayInputStream(certChain)).toArray(new X509Certificate[0]);
		// The key is decoded as a String using the platform default charset and decrypted with
		// keyPassword, which is also passed on with the entry.
		PrivateKey privateKey = PemUtil.getPrivateKey(new String(privateKeyContent), keyPassword);
		keyManager.addKeyAndCertificate(alias, privateKey, keyPassword, certificateChain);
	}

	
	public void updateKeyStore(@NonNull Path keyStore, @NonNull char[] keyStorePass) {
		// Reads the whole file into memory, then reuses the byte-array overload.
		updateKeyStore(IOUtils.toByteArray(keyStore), keyStorePass);
	}
	
	public void updateKeyStore(@NonNull byte[] keyStoreContent, @NonNull char[] keyStorePass) {
	    KeyStore newKeyStore = KeyStoreUtil.readKeyStore(new ByteArrayInputStream(keyStoreContent), keyStorePass);
	    // Replaces the current contents rather than adding to them; compare mergeKeyStore.
	    keyManager.updateKeyStoreAndKeyManager(newKeyStore, keyStorePass);
	}
	
	public void mergeKeyStore(@NonNull Path keyStore, @NonNull char[] keyStorePass) {
		mergeKeyStore(IOUtils.toByteArray(keyStore), keyStorePass);
	}
	
	public void mergeKeyStore(@NonNull byte[] keyStoreContent, @NonNull char[] keyStorePass) {
	    KeyStore newKeyStore = KeyStoreUtil.readKeyStore(new ByteArrayInputStream(keyStoreContent), keyStorePass);
	    keyManager.mergeKeyStore(newKeyStore, keyStorePass);
	}

	@Override
	public void mergeKeyCredential(@NonNull KeyCredential keyCredential) {
		// The cast below needs the other object's private manager, so any other implementation is
		// rejected before anything is changed.
		if(!(keyCredential instanceof DefaultKeyCredential)) {
			throw new IllegalArgumentException(String.format("KeyCredential [%s] provided is not a instance of %s", keyCredential.getClass(), DefaultKeyCredential.class));
		}
		keyManager.mergeKeyManager(((DefaultKeyCredential) keyCredential).keyManager);
	}

	@Override
	public void swapKeyCredential(@NonNull KeyCredential keyCredential) {
		if(!(keyCredential instanceof DefaultKeyCredential)) {
			throw new IllegalArgumentException(String.format("KeyCredential [%s] provided is not a instance of %s", keyCredential.getClass(), DefaultKeyCredential.class));
		}
		keyManager.swapKeyManager(((DefaultKeyCredential) keyCredential).keyManager);
	}

	@Override
	public boolean isKeyEntryAliasPresent(@NonNull String keyEntryAlias) {
		return keyManager.isKeyEntryAliasPresent(keyEntryAlias);
	}

	@Override
	public void deleteKeyEntry(@NonNull String keyEntryAlias) {
		keyManager.deleteKeyEntry(keyEntryAlias);
	}

	@Override
	public Enumeration<String> getAliases() {
		return keyManager.getAliases();
	}

	@Override
	public Certificate[] getCertificateChain(String alias) {
		return keyManager.getCertificateChainFromKeyStore(alias);
	}

	public Key getPrivateKeyFromKeyStore(String alias) {
		return keyManager.getPrivateKeyFromKeyStore(alias);
	}

}
