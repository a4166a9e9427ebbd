/*
 * Wraps a trust store together with a trust manager built from it, forwarding all six
 * checkClientTrusted/checkServerTrusted variants and getAcceptedIssuers to that manager.
 * Replacing, editing, merging or swapping the store reassigns trustStore or changes it in place,
 * then calls updateTrustManager to rebuild mainTrustManager through
 * TrustManagerUtil.getTrustManager. Lombok's @NonNull annotations add null checks that throw
 * NullPointerException.
 */
package com.zoho.toolkit.grpc.commons.security.internal;

import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

import lombok.NonNull;

class X509ExtendedTrustManagerDelegate extends X509ExtendedTrustManager {

	/**
	 * Replaced, not mutated, on each rebuild, so forwarded checks always use the manager built
	 * from the latest store.
	 */
	private X509ExtendedTrustManager mainTrustManager;
	private KeyStore trustStore;
	
	protected X509ExtendedTrustManagerDelegate(@NonNull KeyStore trustStore) {
		this.trustStore=trustStore;
		// Building here means the check methods never call a null delegate.
		updateTrustManager();
	}
	
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
		mainTrustManager.checkClientTrusted(chain, authType, socket);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket)
			throws CertificateException {
		mainTrustManager.checkServerTrusted(chain, authType, socket);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
			throws CertificateException {
		mainTrustManager.checkClientTrusted(chain, authType, engine);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
			throws CertificateException {
		mainTrustManager.checkServerTrusted(chain, authType, engine);

	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		mainTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		mainTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return mainTrustManager.getAcceptedIssuers();
	}
	
	protected void updateTrustStoreAndTrustManager(@NonNull  KeyStore newTrustStore) {
		this.trustStore=newTrustStore;
		updateTrustManager();
	}
	
	protected void mergeTrustStoreAndTrustManager(@NonNull  KeyStore otherTrustStore) {
		// Certificate entries of the other store are copied under their own aliases, overwriting
		// same-named entries here.
		KeyManagerUtil.mergeKeyStore(trustStore, null,otherTrustStore, null);
		updateTrustManager();
	}

	protected void mergeTrustStoreAndTrustManager(@NonNull  X509ExtendedTrustManagerDelegate otherTrustManager) {
		mergeTrustStoreAndTrustManager(otherTrustManager.trustStore);
	}
	
	protected void updateTrustStoreAndTrustManager(Consumer<KeyStore> trustStoreConsumer) {
		// The consumer edits the held store in place; rebuilding afterwards lets checks see the
		// added or removed certificates.
		trustStoreConsumer.accept(trustStore);
		updateTrustManager();
	}
	
	protected <R> R readTrustStoreAttributes(Function<KeyStore,R> trustStoreConsumer) {
		// No rebuild happens, so this is meant for reading entries only.
		return trustStoreConsumer.apply(trustStore);
	}
	
	private void updateTrustManager() {
		mainTrustManager=TrustManagerUtil.getTrustManager(trustStore);
	}
	
	protected void swapTrustStoreAndTrustManager(X509ExtendedTrustManagerDelegate trustManager) {
		// Captured before the first update replaces the field, so the other delegate receives this
		// store rather than its own.
		KeyStore currentTrustStore = trustStore;
		updateTrustStoreAndTrustManager(trustManager.trustStore);
		trustManager.updateTrustStoreAndTrustManager(currentTrustStore);		
	}
	
	protected X509ExtendedTrustManager getMainTrustManager() {
		// Returns the manager current at call time; a later update builds a new one, which a
		// caller holding this reference will not see.
		return mainTrustManager;
	}

}
