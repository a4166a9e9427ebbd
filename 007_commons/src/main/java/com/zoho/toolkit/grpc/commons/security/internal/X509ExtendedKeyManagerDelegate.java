/*
 * Acts as a key manager whose key store and password can be replaced, edited in place, merged with
 * another store or swapped with another delegate. Each change calls updateKeyManager, which
 * rebuilds mainKeyManager through KeyManagerUtil.getKeyManager. As a result, the alias choices,
 * certificate chains and private keys forwarded to it reflect the current store. The store is held
 * by reference, so edits made through the BiConsumer overload act on it directly. The constructor
 * builds the first manager, so the forwarding methods always have a delegate to call.
 */
package com.zoho.toolkit.grpc.commons.security.internal;

import java.net.Socket;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

import lombok.NonNull;

class X509ExtendedKeyManagerDelegate extends X509ExtendedKeyManager {
	/**
	 * Rebuilt after every change to the store; all eight overridden key-manager methods forward to
	 * it.
	 */
	private X509ExtendedKeyManager mainKeyManager;
	private KeyStore keyStore ;
	/**
	 * Serves both to open the store and as the password of every key entry, because the factory is
	 * initialised with this one password.
	 */
	private char[] keyStorePassword ;
	
	protected X509ExtendedKeyManagerDelegate(KeyStore keyStore, @NonNull char[] keyStorePassword) {
		this.keyStore= keyStore;
		this.keyStorePassword = keyStorePassword;
		updateKeyManager();
	}
	
	protected void updateKeyStoreAndKeyManager(BiConsumer<KeyStore,char[]> keyStoreConsumer) {
		// The consumer changes the held store in place using its password. The rebuild that
		// follows lets the new entries reach the forwarding methods.
		keyStoreConsumer.accept(keyStore, keyStorePassword);
		updateKeyManager();
	}
	
	protected <R> R readKeyStoreAttributes(Function<KeyStore,R> keyStoreConsumer) {
		// Read-only access: no rebuild happens here, so any change made through the function is
		// not reflected until the next update.
		return keyStoreConsumer.apply(keyStore);
	}
	
	protected void updateKeyStoreAndKeyManager(KeyStore newKeyStore,char[] newKeyStorePassword) {
		this.keyStore=newKeyStore;
		this.keyStorePassword=newKeyStorePassword;
		updateKeyManager();
	}
	
	protected void mergeKeyStoreAndKeyManager(KeyStore otherKeyStore,char[] otherKeyStorePassword) {
		// Entries from the other store are written under their own aliases, replacing same-named
		// entries here. Keys are protected again with this store's password.
		KeyManagerUtil.mergeKeyStore(keyStore,keyStorePassword,otherKeyStore, otherKeyStorePassword);
		updateKeyManager();
	}
	
	protected void mergeKeyStoreAndKeyManager(X509ExtendedKeyManagerDelegate keyManagerDelegate) {
		// Reads the other delegate's private fields directly, since both are the same class.
		mergeKeyStoreAndKeyManager(keyManagerDelegate.keyStore, keyManagerDelegate.keyStorePassword);
	}
	
	private void updateKeyManager() {
		// If the factory cannot recover the keys with the password, this throws RuntimeException
		// and mainKeyManager keeps its previous value.
		mainKeyManager=KeyManagerUtil.getKeyManager(keyStore, keyStorePassword);
	}

	@Override
	public String chooseEngineClientAlias(String[] keyTypes, Principal[] issuers, SSLEngine engine) {
		return mainKeyManager.chooseEngineClientAlias(keyTypes, issuers, engine);
	}

	@Override
	public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
		return mainKeyManager.chooseEngineServerAlias(keyType, issuers, engine);
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		return mainKeyManager.getClientAliases(keyType, issuers);
	}

	@Override
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
		return mainKeyManager.chooseClientAlias(keyType, issuers, socket);
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return mainKeyManager.getServerAliases(keyType, issuers);
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return mainKeyManager.chooseServerAlias(keyType, issuers, socket);
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias) {
		return mainKeyManager.getCertificateChain(alias);
	}

	@Override
	public PrivateKey getPrivateKey(String alias) {
		return mainKeyManager.getPrivateKey(alias);
	}
	
	protected Key getPrivateKeyFromKeyStore(@NonNull String alias) {
		try {
			return keyStore.getKey(alias, keyStorePassword);
		} catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
			throw new RuntimeException(e);
		}
	}

	protected void swapKeyManager(X509ExtendedKeyManagerDelegate otherKeyManager) {
		// The current store is captured before the first update overwrites the fields; without it,
		// the other delegate would receive its own store back.
		KeyStore currentKeyStore = keyStore;
		char[] currentKeyStorePassword = keyStorePassword;
		updateKeyStoreAndKeyManager(otherKeyManager.keyStore, otherKeyManager.keyStorePassword);
		otherKeyManager.updateKeyStoreAndKeyManager(currentKeyStore, currentKeyStorePassword);		
	}

	
}
