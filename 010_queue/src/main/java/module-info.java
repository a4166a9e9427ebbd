/**
 * Lombok and annotations are compile-time only; the internal package is exported solely to
 * zoho.toolkit.queue.rocks.
 */
module zoho.toolkit.queue {
	requires static lombok;
	requires static org.jetbrains.annotations;

	requires com.google.common;
	requires com.google.common.util.concurrent.internal;

	requires zoho.toolkit.commons;

	exports com.zoho.toolkit.queue;

	exports com.zoho.toolkit.queue.internal to zoho.toolkit.queue.rocks;
}
