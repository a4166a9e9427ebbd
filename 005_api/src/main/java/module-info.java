/**
 * Exports entities, manager and service publicly, and manager.internal only to the rocks module;
 * Lombok is needed at compile time only.
 */
module zoho.toolkit.messenger.api {
	exports com.zoho.toolkit.messenger.api.entities;
	exports com.zoho.toolkit.messenger.api.manager;
	exports com.zoho.toolkit.messenger.api.service;
    exports com.zoho.toolkit.messenger.api.manager.internal to zoho.toolkit.messenger.rocks;
	
	requires static lombok;
	requires zoho.toolkit.marshaller;
}
