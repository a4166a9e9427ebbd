/*
 * Builds Config objects from files, directory trees, URLs, Properties, maps, JVM system properties
 * or environment variables by parsing them with the Typesafe Config library and wrapping each
 * result in HOCONConfig. The directory readers walk the tree, keep regular files whose names match
 * a regex, sort them by file name and merge them into an empty HOCONConfig. ConfigFormat decides
 * the parser syntax through getConfigSyntax. parseFileAnySyntax lets the library pick the syntax
 * itself. writeConfig writes a config's toString text back to disk.
 */
package com.zoho.toolkit.conf;

import com.typesafe.config.ConfigParseOptions;
import com.typesafe.config.ConfigSyntax;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

@UtilityClass
public final class ConfigFactory {

  private static boolean isFile(Path path) {

    return Files.isRegularFile(path);
  }

  /**
   * The directory is walked recursively, and every matching file is parsed with the one given
   * configFormat, whatever its extension.
   */
  public static Config readConfigFromDirectory(@NonNull Path path, @NonNull ConfigFormat configFormat,
      @NonNull String regexPattern) {
    if (!Files.isDirectory(path)) {
      throw new IllegalArgumentException("Path should be directory");
    }
    try (final Stream<Path> files = Files.walk(path)) {
      // find() accepts a match anywhere in the file name, so the pattern "conf" keeps both
      // app.conf and conf.json unless the pattern is anchored.
      final Pattern pattern = Pattern.compile(regexPattern);
      List<Config> configs = files
                                  .filter(file -> pattern.matcher(file.getFileName().toString()).find())
                                  .filter(file -> Files.isRegularFile(file))
                                  .sorted(Comparator.comparing(fileName -> fileName.getFileName().toString()))
                                  .map(file -> parseFile(file, configFormat))
                                  .collect(Collectors.toList());
      // Starting from an empty config means a directory with no matching files yields an empty
      // Config rather than an error.
      return new HOCONConfig(com.typesafe.config.ConfigFactory.empty()).merge(configs);
    }
    catch (IOException e) {
      // IOException from walking the tree is rethrown unchecked, so callers need no throws clause.
      throw new UncheckedIOException(e);
    }
  }
  
  /**
   * Same walk, filter and sort as the overload above, but each file's syntax is chosen by the
   * library rather than fixed by a ConfigFormat.
   */
  public static Config readConfigFromDirectory(@NonNull Path path, @NonNull String regexPattern) {
    if (!Files.isDirectory(path)) {
      throw new IllegalArgumentException("Path should be directory");
    }
    try (final Stream<Path> files = Files.walk(path)) {
      final Pattern pattern = Pattern.compile(regexPattern);
      List<Config> configs = files
                                  .filter(file -> pattern.matcher(file.getFileName().toString()).find())
                                  .filter(file -> Files.isRegularFile(file))
                                  .sorted(Comparator.comparing(fileName -> fileName.getFileName().toString()))
                                  .map(ConfigFactory::parseFileAnySyntax)
                                  .collect(Collectors.toList());
      return new HOCONConfig(com.typesafe.config.ConfigFactory.empty()).merge(configs);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static void writeConfig(Path path, Config config) {
    try {
      // getBytes() uses the platform default charset, and the file holds exactly what
      // config.toString() returns.
      Files.write(path, config.toString().getBytes());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static Config parseFileAnySyntax(@NonNull Path path) {
    // Files.isRegularFile is false for missing paths and for directories, so both are rejected
    // here before any parsing.
    if (!isFile(path)) {
      throw new IllegalArgumentException("Path should be a File");
    }
    com.typesafe.config.Config config = com.typesafe.config.ConfigFactory.parseFileAnySyntax(path.toFile());
    return new HOCONConfig(config);
  }

  public static Config parseFile(@NonNull Path path, @NonNull ConfigFormat configFormat) {
    if (!isFile(path)) {
      throw new IllegalArgumentException("Path should be a File");
    }
    ConfigSyntax configSyntax = getConfigSyntax(configFormat);
    // The syntax is forced, so a .json file read with PROPERTIES is parsed as properties.
    com.typesafe.config.Config config = com.typesafe.config.ConfigFactory.parseFile(path.toFile(), ConfigParseOptions.defaults().setSyntax(configSyntax));
    return new HOCONConfig(config);
  }

  public static Config parseURL(@NonNull URL url, @NonNull ConfigFormat configFormat) {
    ConfigSyntax configSyntax = getConfigSyntax(configFormat);
    com.typesafe.config.Config config = com.typesafe.config.ConfigFactory.parseURL(url, ConfigParseOptions.defaults().setSyntax(configSyntax));
    return new HOCONConfig(config);
  }

  private static ConfigSyntax getConfigSyntax(ConfigFormat configFormat) {
    // Each ConfigFormat constant maps to one ConfigSyntax, with HOCON mapping to CONF. The default
    // branch is reached only for a constant not listed here.
    switch (configFormat) {
      case HOCON:
        return ConfigSyntax.CONF;
      case PROPERTIES:
        return ConfigSyntax.PROPERTIES;
      case JSON:
        return ConfigSyntax.JSON;
      default:
        throw new IllegalArgumentException("Invalid config format");
    }
  }

  public static Config parseProperties(@NonNull Properties properties) {
    com.typesafe.config.Config config = com.typesafe.config.ConfigFactory.parseProperties(properties);
    return new HOCONConfig(config);
  }

  public static Config parseMap(@NonNull Map<String, ?> properties) {
    com.typesafe.config.Config config = com.typesafe.config.ConfigFactory.parseMap(properties);
    return new HOCONConfig(config);
  }
  
  public static Config systemProperties() {
    // Wraps the library's view of JVM system properties at the time of the call.
    return new HOCONConfig(com.typesafe.config.ConfigFactory.systemProperties());
  }
  
  public static Config systemEnvironment() {
    return new HOCONConfig(com.typesafe.config.ConfigFactory.systemEnvironment());
  }

}
