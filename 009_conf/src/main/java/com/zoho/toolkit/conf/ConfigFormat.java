/*
 * Names the three syntaxes that ConfigFactory can force when parsing a file or URL.
 */
package com.zoho.toolkit.conf;

public enum ConfigFormat {
  JSON,
  PROPERTIES,
  HOCON;

}
