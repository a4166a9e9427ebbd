/*
 * Adapts an immutable Typesafe HOCON config object to the toolkit's Config interface. Most value
 * types have three getters: a single-argument form that lets the library throw when the path is
 * missing or the wrong type, a default-value form and an Optional form. The last two test hasPath
 * first and then call the first. Class and instance keys hold class names, which are loaded
 * through the thread's context class loader and built reflectively, with checked failures rethrown
 * as RuntimeException. Nested configs come back as new HOCONConfig wrappers, and remove and merge
 * build new wrappers rather than changing this one.
 */
package com.zoho.toolkit.conf;

import com.typesafe.config.ConfigRenderOptions;

import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Properties;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.NonNull;

/**
 * Lombok builds equals and hashCode from the single wrapped config field, so two wrappers are
 * equal exactly when their wrapped configs are equal.
 */
@EqualsAndHashCode
class HOCONConfig implements Config {

  /**
   * Every lookup, removal, merge and rendering goes through this object, and none of them replaces
   * it.
   */
  private final com.typesafe.config.Config config;

  public HOCONConfig(com.typesafe.config.Config config) {
    this.config = config;
  }

  @Override
  public boolean containsKey(@NonNull String key) {
    // The key is read as a dotted path, so "a.b" checks the nested entry b inside a. The library's
    // hasPath is false for a path set to null, so every default and Optional variant below treats
    // an explicit null as absent.
    return config.hasPath(key);
  }

  @Override
  public Set<String> getKeys() {
    // Only the root object's own keys are returned, not full paths: for {a { b = 1 }} this gives
    // ["a"], while forEach reports "a.b".
    return config.root().keySet();
  }

  @Override
  public boolean isEmpty() {
    return config.isEmpty();
  }

  @Override
  public boolean getBoolean(@NonNull String key) {
    // The library throws ConfigException.Missing when the path is absent and
    // ConfigException.WrongType when the value can't be read as a boolean.
    return config.getBoolean(key);
  }

  @Override
  public boolean getBoolean(@NonNull String key, boolean defaultValue) {
    // The hasPath guard is needed because the one-argument getter throws on a missing path; a
    // present value of the wrong type still throws here.
    return config.hasPath(key) ? getBoolean(key) : defaultValue;
  }

  @Override
  public Optional<Boolean> getBooleanOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getBoolean(key)) : Optional.empty();
  }

  @Override
  public double getDouble(@NonNull String key) {
    return config.getDouble(key);
  }

  @Override
  public double getDouble(@NonNull String key, double defaultValue) {
    return config.hasPath(key) ? getDouble(key) : defaultValue;
  }

  @Override
  public OptionalDouble getDoubleOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? OptionalDouble.of(getDouble(key)) : OptionalDouble.empty();
  }

  @Override
  public int getInt(@NonNull String key) {
    // The library rejects values that can't be read as an int, so a number beyond int range fails
    // here instead of wrapping.
    return config.getInt(key);
  }

  @Override
  public int getInt(@NonNull String key, int defaultValue) {
    return config.hasPath(key) ? getInt(key) : defaultValue;
  }

  @Override
  public OptionalInt getIntOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? OptionalInt.of(getInt(key)) : OptionalInt.empty();
  }

  @Override
  public long getLong(@NonNull String key) {
    return config.getLong(key);
  }

  @Override
  public long getLong(@NonNull String key, long defaultValue) {
    return config.hasPath(key) ? getLong(key) : defaultValue;
  }

  @Override
  public OptionalLong getLongOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? OptionalLong.of(getLong(key)) : OptionalLong.empty();
  }

  @Override
  public <T extends Enum<T>> T getEnum(@NonNull String key, @NonNull Class<T> enumClass) {
    // The library takes the enum class first and the path second, which is the reverse of this
    // method's parameter order.
    return config.getEnum(enumClass, key);
  }

  @Override
  public <T extends Enum<T>> T getEnum(@NonNull String key, @NonNull Class<T> enumClass, @NonNull T defaultValue) {
    return config.hasPath(key) ? getEnum(key, enumClass) : defaultValue;
  }

  @Override
  public <T extends Enum<T>> Optional<T> getEnumOrEmpty(@NonNull String key, @NonNull Class<T> enumClass) {
    return config.hasPath(key) ? Optional.of(getEnum(key, enumClass)) : Optional.empty();
  }

  @Override
  public String getString(@NonNull String key) {
    return config.getString(key);
  }

  @Override
  public String getString(@NonNull String key, String defaultValue) {
    return config.hasPath(key) ? getString(key) : defaultValue;
  }

  @Override
  public Optional<String> getStringOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getString(key)) : Optional.empty();
  }

  @Override
  public Config getConfig(@NonNull String key) {
    // The returned wrapper sees paths relative to key, so getConfig("db").getInt("port") reads the
    // same value as getInt("db.port").
    return new HOCONConfig(config.getConfig(key));
  }

  @Override
  public Config getConfig(@NonNull String key, Config defaultValue) {
    return config.hasPath(key) ? getConfig(key) : defaultValue;
  }

  @Override
  public Optional<Config> getConfigOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getConfig(key)) : Optional.empty();
  }

  @Override
  public List<Boolean> getBooleans(@NonNull String key) {
     return config.getBooleanList(key);
  }

  @Override
  public List<Boolean> getBooleans(@NonNull String key, List<Boolean> defaultValue) {
    return config.hasPath(key) ? getBooleans(key) : defaultValue;
  }

  @Override
  public Optional<List<Boolean>> getBooleansOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getBooleans(key)) : Optional.empty();
  }

  @Override
  public <T extends Enum<T>> List<T> getEnums(@NonNull String key, @NonNull Class<T> enumClass) {
    return config.getEnumList(enumClass, key);
  }

  @Override
  public <T extends Enum<T>> List<T> getEnums(@NonNull String key, @NonNull Class<T> enumClass, List<T> defaultValue) {
    return config.hasPath(key) ? getEnums(key, enumClass) : defaultValue;
  }

  @Override
  public <T extends Enum<T>> Optional<List<T>> getEnumsOrEmpty(@NonNull String key, @NonNull Class<T> enumClass) {
    return config.hasPath(key) ? Optional.of(getEnums(key, enumClass)) : Optional.empty();
  }

  @Override
  public List<String> getStrings(@NonNull String key) {
    return config.getStringList(key);
  }

  @Override
  public List<String> getStrings(@NonNull String key, List<String> defaultValue) {
    return config.hasPath(key) ? getStrings(key) : defaultValue;
  }

  @Override
  public Optional<List<String>> getStringsOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getStrings(key)) : Optional.empty();
  }

  @Override
  public List<Integer> getInts(@NonNull String key) {
    return config.getIntList(key);
  }

  @Override
  public List<Integer> getInts(@NonNull String key, List<Integer> defaultValue) {
    return config.hasPath(key) ? getInts(key) : defaultValue;
  }

  @Override
  public Optional<List<Integer>> getIntsOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getInts(key)) : Optional.empty();
  }

  @Override
  public List<Long> getLongs(@NonNull String key) {
    return config.getLongList(key);
  }

  @Override
  public List<Long> getLongs(@NonNull String key, List<Long> defaultValue) {
    return config.hasPath(key) ? getLongs(key) : defaultValue;
  }

  @Override
  public Optional<List<Long>> getLongsOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getLongs(key)) : Optional.empty();
  }

  @Override
  public List<Double> getDoubles(@NonNull String key) {
    return config.getDoubleList(key);
  }

  @Override
  public List<Double> getDoubles(@NonNull String key, List<Double> defaultValue) {
    return config.hasPath(key) ? getDoubles(key) : defaultValue;
  }

  @Override
  public Optional<List<Double>> getDoublesOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getDoubles(key)) : Optional.empty();
  }

  @Override
  public List<Config> getConfigs(@NonNull String key) {
    // Each object in the list is wrapped separately, keeping the order of the config list.
    return config.getConfigList(key).stream().map(HOCONConfig::new).collect(Collectors.toList());
  }

  @Override
  public List<Config> getConfigs(@NonNull String key, List<Config> defaultValue) {
    return config.hasPath(key) ? getConfigs(key) : defaultValue;
  }

  @Override
  public Optional<List<Config>> getConfigsOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getConfigs(key)) : Optional.empty();
  }

  /**
   * The cast is unchecked, so a class of the wrong type only fails where the caller uses it.
   * ClassNotFoundException is wrapped so that callers don't have to declare it.
   */
  private <T> Class<T> asClass(String value) {
    try {
      return (Class<T>)Thread.currentThread().getContextClassLoader().loadClass(value);
    } catch (ClassNotFoundException exception) {
      throw new RuntimeException(exception);
    }
  }

  @Override
  public <T> Class<T> getClass(@NonNull String key) {
    // Surrounding whitespace is trimmed so that a value such as " com.x.Impl " still resolves.
    return this.asClass(config.getString(key).trim());
  }

  @Override
  public <T> Class<T> getClass(@NonNull String key, Class<T> defaultValue) {
    return config.hasPath(key) ? getClass(key) : defaultValue;
  }

  @Override
  public <T> Optional<Class<T>> getClassOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getClass(key)) : Optional.empty();
  }

  @Override
  public <T> List<Class<T>> getClasses(@NonNull String key) {
    // Each list element is trimmed and then loaded on its own; the first name that can't be loaded
    // aborts the whole list with a RuntimeException.
    return getStrings(key).stream().map(values -> this.<T>asClass(values.trim())).collect(Collectors.toList());
  }

  @Override
  public <T> List<? extends Class<T>> getClasses(@NonNull String key, List<? extends Class<T>> defaultValue) {
    return config.hasPath(key) ? getClasses(key) : defaultValue;
  }

  @Override
  public <T> Optional<List<? extends Class<T>>> getClassesOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getClasses(key)) : Optional.empty();
  }

  @Override
  public <T> T getInstance(@NonNull String key) {
    try {
      // The class must have a no-argument constructor that newInstance can reach.
      // NoSuchMethodException, access failures and exceptions thrown by the constructor are all
      // rethrown wrapped in RuntimeException.
      return (T) getClass(key).getDeclaredConstructor().newInstance();
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  @Override
  public <T> T getInstance(@NonNull String key, T defaultValue) {
    return config.hasPath(key) ? getInstance(key) : defaultValue;
  }

  @Override
  public <T> Optional<T> getInstanceOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getInstance(key)) : Optional.empty();
  }

  @Override
  public <T> T getInstance(@NonNull String key, Class<?>[] arguments, Object[] values) {
    try {
      // The arguments array must list the constructor's parameter types, and values must supply
      // matching objects in the same order, for example arguments {String.class} with values
      // {"x"}.
      return (T) getClass(key).getDeclaredConstructor(arguments).newInstance(values);
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  @Override
  public <T> Optional<T> getInstanceOrEmpty(@NonNull String key, Class<?>[] arguments, Object[] values) {
    return config.hasPath(key) ? Optional.of(getInstance(key, arguments, values)) : Optional.empty();
  }

  @Override
  public <T> List<T> getInstances(@NonNull String key) {
    // Each name in the string list is loaded and built with its no-argument constructor. One
    // failure stops the stream and throws, so no partial list is returned.
    return getStrings(key).stream().map(values -> {
      try {
        return (T) asClass(values).getDeclaredConstructor().newInstance();
      } catch (Exception exception) {
        throw new RuntimeException(exception);
      }
    }).collect(Collectors.toList());
  }

  @Override
  public <T> List<T> getInstances(@NonNull String key, List<T> defaultValue) {
    return config.hasPath(key) ? getInstances(key) : defaultValue;
  }

  @Override
  public <T> Optional<List<T>> getInstancesOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getInstances(key)) : Optional.empty();
  }

  @Override
  public <T> List<T> getInstances(@NonNull String key, Class<?>[] arguments, Object[] values) {
    // The lambda parameter args holds a class name, and the same arguments and values arrays are
    // passed to every class in the list.
    return getStrings(key).stream().map(args -> {
      try {
        return (T) asClass(args).getDeclaredConstructor(arguments).newInstance(values);
      } catch (Exception exception) {
        throw new RuntimeException(exception);
      }
    }).collect(Collectors.toList());
  }

  @Override
  public <T> T getObject(@NonNull String key) {
    // getAnyRef unwraps to plain Java values such as Map, List, String, Number or Boolean. The
    // cast is unchecked, so a mismatch surfaces as a ClassCastException where the caller assigns
    // the result.
    return (T)config.getAnyRef(key);
  }

  @Override
  public <T> T getObject(@NonNull String key, T defaultValue) {
    return config.hasPath(key) ? getObject(key) : defaultValue;
  }

  @Override
  public <T> Optional<T> getObjectOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getObject(key)) : Optional.empty();
  }

  @Override
  public <T> List<T> getObjects(@NonNull String key) {
    return (List<T>)config.getAnyRefList(key);
  }

  @Override
  public <T> List<T> getObjects(@NonNull String key, List<T> defaultValue) {
    return config.hasPath(key) ? getObjects(key) : defaultValue;
  }

  @Override
  public <T> Optional<List<T>> getObjectsOrEmpty(@NonNull String key) {
    return config.hasPath(key) ? Optional.of(getObjects(key)) : Optional.empty();
  }

  @Override
  public Config remove(@NonNull List<String> keys) {
    // Each withoutPath call returns a new config, so the loop folds the removals one at a time. A
    // dotted key removes only that nested entry.
    com.typesafe.config.Config newConfig = config;
    for (String key : keys) {
      newConfig = newConfig.withoutPath(key);
    }
    return new HOCONConfig(newConfig);
  }
  
  @Override
  public Config merge(@NonNull List<Config> configs) {

    // The lambda parameter config shadows the field, and it refers to each list element.
    boolean isOnlyHOCON = configs.stream().allMatch(config -> config instanceof HOCONConfig);

    // The merge is rejected if any list element isn't a HOCONConfig. An empty list passes allMatch
    // and just yields this config resolved.
    if (!isOnlyHOCON) {
      throw new UnsupportedOperationException("Can't merge because " + this.config + " is not of instance " + HOCONConfig.class.getName());
    } else {
      com.typesafe.config.Config newConfig = this.config;
      for (Config config : configs) {
        // Each list element becomes the primary layer and the result so far its fallback, so later
        // elements win. With this {a=1} and the list [{a=2},{a=3}], a ends up as 3.
        newConfig = ((HOCONConfig)config).config.withFallback(newConfig);
      }
      // Substitutions are resolved only after all layers are combined, so a ${...} reference can
      // use values from any layer. A reference that still can't be resolved throws here.
      newConfig = newConfig.resolve();
      return new HOCONConfig(newConfig);
    }
  }

  @Override
  public String toString() {
    // Origin comments are turned off, and the other default render options are kept.
    ConfigRenderOptions configRenderOptions = ConfigRenderOptions.defaults().setOriginComments(false);
    return config.root().render(configRenderOptions);
  }

  @Override
  public void forEach(@NonNull BiConsumer<String, Object> action) {
    // entrySet lists leaf paths in dotted form and skips null values. unwrapped turns each value
    // into a plain Java object, so a list arrives as a java.util.List.
    config.entrySet().forEach(entry -> action.accept(entry.getKey(), entry.getValue().unwrapped()));
  }

  @Override
  public Properties toProperties() {
    Properties props = new Properties();
    // Values are stored through toString, so a list of 1 and 2 becomes the text "[1, 2]" under its
    // dotted key.
    forEach((key, value) -> props.setProperty(key, value.toString()));
    return props;
  }

}
