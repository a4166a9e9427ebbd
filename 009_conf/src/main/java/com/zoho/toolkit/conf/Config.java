package com.zoho.toolkit.conf;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Properties;
import java.util.Set;
import java.util.function.BiConsumer;

import lombok.NonNull;

/**
 * An interface responsible for retrieving value from file in various datatypes
 *
 */
public interface Config {

  /**
   * checks whether the key is present or not
   *
   * @param key A key
   * @return boolean
   */
  boolean containsKey(@NonNull String key);

  /**
   * retrives all the keys present in the file
   *
   * @return a collection of keys
   */
  Set<String> getKeys();
  
  boolean isEmpty();

  /**
   * retrives the value of specified key in boolean, if the key is not pesent then {@code IllegalArgumentException} is thrown.
   *
   * @param key A key
   * @return boolean value from the file
   */
  boolean getBoolean(@NonNull String key);

  /**
   * retrives the value of the given key in boolean, if the key is not present then defaultValue is returned.
   *
   * @param key A key
   * @param defaultValue A default value
   * @return boolean value from the file
   */
  boolean getBoolean(@NonNull String key, boolean defaultValue);

  /**
   * retrives the value of the given key in boolean, if the key is not present then empty is returned
   *
   * @param key A key
   * @return Optional<Boolean> value from the file
   */
  Optional<Boolean> getBooleanOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in double if the key is not present then IllegalArgumentException is throwed
   *
   * @param key A key
   * @return double value from the file
   */
  double getDouble(@NonNull String key);

  /**
   * retrives the value of the given key in double if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return double value from the file
   */
  double getDouble(@NonNull String key, double defaultValue);

  /**
   * retrives the value of the given key in double, if the key is not present then empty is returned
   *
   * @param key A key
   * @return OptionalDouble value from the file
   */
  OptionalDouble getDoubleOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in int, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return int value from the file
   */
  int getInt(@NonNull String key);

  /**
   * retrives the value of the given key in int, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return int value from the file
   */
  int getInt(@NonNull String key, int defaultValue);

  /**
   * retrives the value of the given key in int, if the key is not present then empty is returned
   *
   * @param key A key
   * @return OptionalInt value from the file
   */
  OptionalInt getIntOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in long, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return long value from the file
   */
  long getLong(@NonNull String key);

  /**
   * retrives the value of the given key in long, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return long value from the file
   */
  long getLong(@NonNull String key, long defaultValue);

  /**
   * retrives the value of the given key in long, if the key is not present then empty is returned
   *
   * @param key A key
   * @return OptionalLong value from the file
   */
  OptionalLong getLongOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in enum, if the key is not present then throws IllegalArgumentException
   *
   * @param <T> An enum type
   * @param key A key
   * @param type An enum type
   * @return enum value from the file
   */
  <T extends Enum<T>> T getEnum(@NonNull String key, @NonNull Class<T> type);

  /**
   * retrives the value of the given key in enum, if the key is not present then defaultValue is returned
   *
   * @param <T> An enum type
   * @param key A key
   * @param type An enum type
   * @param defaultValue A default value
   * @return enum value from the file
   */
  <T extends Enum<T>> T getEnum(@NonNull String key, @NonNull Class<T> type, T defaultValue);

  /**
   * retrives the value of the given key in enum, if the key is not present then empty is returned
   *
   * @param <T> An enum type
   * @param key A key
   * @param type An enum type
   * @return Optional<T> value from the file
   */
  <T extends Enum<T>> Optional<T> getEnumOrEmpty(@NonNull String key, @NonNull Class<T> type);

  /**
   * retrives the value of the given key in string, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return String value from the file
   */
  String getString(@NonNull String key);

  /**
   * retrives the value of the given key in string, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return String value from the file
   */
  String getString(@NonNull String key, String defaultValue);

  /**
   * retrives the value of the given key in string, if the key is not present then Empty is returned
   *
   * @param key A key
   * @return Optional<String> value from the file
   */
  Optional<String> getStringOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in list of boolean, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return List<Boolean> value from the file
   */
  List<Boolean> getBooleans(@NonNull String key);

  /**
   * retrives the value of the given key in list of boolean, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return List<Boolean> value from the file
   */
  List<Boolean> getBooleans(@NonNull String key, List<Boolean> defaultValue);

  /**
   * retrives the value of the given key in list of boolean, if the key is not present then Empty is returned
   *
   * @param key A key
   * @return Optional<List<Boolean>> value from the file
   */
  Optional<List<Boolean>> getBooleansOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in list of enum, if the key is not present then throws IllegalArgumentException
   *
   * @param <T> An enum type
   * @param key A key
   * @param type An enum type
   * @return List<T> value from the file
   */
  <T extends Enum<T>> List<T> getEnums(@NonNull String key, @NonNull Class<T> type);

  /**
   * retrives the value of the given key in list of enum, if the key is not present then defaultValue is returned
   *
   * @param <T> An enum type
   * @param key A key
   * @param type An enum type
   * @param defaultValue A defaultValue
   * @return List<T> value from the file
   */
  <T extends Enum<T>> List<T> getEnums(@NonNull String key, @NonNull Class<T> type, List<T> defaultValue);

  /**
   * retrives the value of the given key in list of enum, if the key is not present then Empty is returned
   *
   * @param <T> An enum type
   * @param key A key
   * @param type An enum type
   * @return Optional<List<T>> value from the file
   */
  <T extends Enum<T>> Optional<List<T>> getEnumsOrEmpty(@NonNull String key, @NonNull Class<T> type);

  /**
   * retrives the value of the given key in list of String, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return List<String> value from the file
   */
  List<String> getStrings(@NonNull String key);

  /**
   * retrives the value of the given key in list of String, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return List<String> value from the file
   */
  List<String> getStrings(@NonNull String key, List<String> defaultValue);

  /**
   * retrives the value of the given key in list of String, if the key is not present then empty is returned
   *
   * @param key A key
   * @return Optional<List<String>> value from the file
   */
  Optional<List<String>> getStringsOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in list of Integer, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return List<Integer> value from the file
   */
  List<Integer> getInts(@NonNull String key);

  /**
   * retrives the value of the given key in list of Integer, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return List<Integer> value from the file
   */
  List<Integer> getInts(@NonNull String key, List<Integer> defaultValue);

  /**
   * retrives the value of the given key in list of Integer, if the key is not present then empty is returned
   *
   * @param key A key
   * @return Optional<List<Integer>> value from the file
   */
  Optional<List<Integer>> getIntsOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in list of Long, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return List<Long> value from the file
   */
  List<Long> getLongs(@NonNull String key);

  /**
   * retrives the value of the given key in list of Long, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return List<Long> value from the file
   */
  List<Long> getLongs(@NonNull String key, List<Long> defaultValue);

  /**
   * retrives the value of the given key in list of Long, if the key is not present then empty is returned
   *
   * @param key A key
   * @return Optional<List<Long>> value from the file
   */
  Optional<List<Long>> getLongsOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in list of Double, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return List<Double> value from the file
   */
  List<Double> getDoubles(@NonNull String key);

  /**
   * retrives the value of the given key in list of Double, if the key is not present then defaultValue is returned
   *
   * @param key A key
   * @param defaultValue A default value
   * @return List<Double> value from the file
   */
  List<Double> getDoubles(@NonNull String key, List<Double> defaultValue);

  /**
   * retrives the value of the given key in list of Double, if the key is not present then empty is returned
   *
   * @param key A key
   * @return Optional<List<Double>> value from the file
   */
  Optional<List<Double>> getDoublesOrEmpty(@NonNull String key);

  /**
   * creates instance from the value of given key, if the key is not present then throws IllegalArgumentException
   *
   * @param <T> Type of instance
   * @param key A key
   * @return T value from the file
   */
  <T> T getInstance(@NonNull String key);

  /**
   * creates instance from the value of given key, if the key is not present then defaultValue is returned
   *
   * @param <T> Type of instance
   * @param key A key
   * @param defaultValue A default value
   * @return T value from the file
   */
  <T> T getInstance(@NonNull String key, T defaultValue);

  /**
   * creates instance from the value of given key, if the key is not present then empty is returned
   *
   * @param <T> Type of instance
   * @param key A key
   * @return Optional<T> value from the file
   */
  <T> Optional<T> getInstanceOrEmpty(@NonNull String key);

  /**
   * Creates an instance from the given key using a non-default constructor with the provided parameter and argument types.
   *
   * @param <T> The type of instance to be created
   * @param key A key whose value contains the class name of the instance to be created
   * @param params The parameter types for the constructor
   * @param args The arguments to be passed to the constructor
   * @return An instance of class T created using the specified constructor
   * @throws InvalidConfigKeyException If the key is not present
   */
  <T> T getInstance(@NonNull String key, Class<?>[] params, Object[] args);

  /**
   * Creates an instance from the given key using a non-default constructor with the provided parameter and argument types.
   *
   * @param <T> The type of instance to be created
   * @param key A key whose value contains the class name of the instance to be created
   * @param params The parameter types for the constructor
   * @param args The arguments to be passed to the constructor
   * @return An Optional containing the created instance of class T, or an empty Optional if the key is not present
   * @throws InvalidConfigKeyException If the key is present but does not correspond to a valid class name
   */
  <T> Optional<T> getInstanceOrEmpty(@NonNull String key, Class<?>[] params, Object[] args);
  
  /**
   * creates list of instance from the value of given key, if the key is not present then throws IllegalArgumentException
   *
   * @param <T> Type of instance
   * @param key A key
   * @return List<T> value from the file
   */
  <T> List<T> getInstances(@NonNull String key);

  /**
   * creates list of instance from the value of given key, if the key is not present then defaultValue is returned
   *
   * @param <T> Type of instance
   * @param key A key
   * @param defaultValue A default value
   * @return List<T> value from the file
   */
  <T> List<T> getInstances(@NonNull String key, List<T> defaultValue);

  /**
   * creates list of instance from the value of given key, if the key is not present then empty is returned
   *
   * @param <T> Type of instance
   * @param key A key
   * @return Optional<List<T>> value from the file
   */
  <T> Optional<List<T>> getInstancesOrEmpty(@NonNull String key);

  <T> List<? extends Object> getInstances(@NonNull String key, Class<?>[] params, Object[] args);
  
  /**
   * retrives the value of the given key in Config, if the key is not present then throws InvalidConfigKeyException
   *
   * @param key A key
   * @return Config value from the file
   */
  Config getConfig(@NonNull String key);

  /**
   * retrives the value of the given key in Config, if the key is not present then defaultValue is returned.
   *
   * @param key A key
   * @param defaultValue A default value
   * @return Config value from the file
   */
  Config getConfig(@NonNull String key, Config defaultValue);

  /**
   * retrives the value of the given key in Config, if the key is not present then Empty is returned
   *
   * @param key A key
   * @return Optional<Config> value from the file
   */
  Optional<Config> getConfigOrEmpty(@NonNull String key);

  /**
   * retrives the value of the given key in list of Config, if the key is not present then throws IllegalArgumentException
   *
   * @param key A key
   * @return List<Config> value from the file
   */
  List<Config> getConfigs(@NonNull String key);

  /**
   * retrives the value of the given key in list of Config, if the key is not present then defaultValue is returned.
   *
   * @param key A key
   * @param defaultValue A default value
   * @return List<Config> value from the file
   */
  List<Config> getConfigs(@NonNull String key, List<Config> defaultValue);

  /**
   * retrives the value of the given key in list of Config, if the key is not present then Empty is returned
   *
   * @param key A key
   * @return Optional<List<Config>> value from the file
   */
  Optional<List<Config>> getConfigsOrEmpty(@NonNull String key);
  
  /**
   * retrives the Object of Class (String format) of given key, if the key is not present then throws IllegalArgumentException
   * @param <T> type of Object
   * @param key A key
   * @return Object of type Class<T> from the file
   */
  <T> Class<T> getClass(@NonNull String key);
  
  /**
   * retrives the Object of Class (String format) of given key, if the key is not present then defaultValue is returned.
   * @param <T> type of Object
   * @param key A key
   * @param defaultValue defaultValue
   * @return Object of type Class<T> from the file
   */
  <T> Class<T> getClass(@NonNull String key, Class<T> defaultValue);
  
  /**
   * retrives the Object of Class (String format) of given key, if the key is not present then Empty is returned
   * @param <T>
   * @param key A key
   * @return Optional<Class<T>> from the file
   */
  <T> Optional<Class<T>> getClassOrEmpty(@NonNull String key);
  
  /**
   * retrives the List of Objects of Class (String format) of given key, if the key is not present then throws IllegalArgumentException
   * @param <T> type of Object
   * @param key A key
   * @return List<? extends Class<T>>
   */
  <T> List<? extends Class<T>> getClasses(@NonNull String key);
  
  /**
   * retrives the List of Objects of Class (String format) of given key, if the key is not present then defaultValue is returned.
   * @param <T>
   * @param key A key
   * @param defaultValue A defaultValue
   * @return List<? extends Class<T>> from the file
   */
  <T> List<? extends Class<T>> getClasses(@NonNull String key, List<? extends Class<T>> defaultValue);
  
  /**
   * retrives the List of Objects of Class (String format) of given key, if the key is not present then Empty is returned
   * @param <T>
   * @param key A key
   * @return Optional<List<? extends Class<T>>> from the file
   */
  <T> Optional<List<? extends Class<T>>> getClassesOrEmpty(@NonNull String key);
  
  /**
   * retrives the Object by deserializing Object String format of given key, if the key is not present then throws IllegalArgumentException
   * @param <T> Deserialization class
   * @param key A key
   * @return Object of Type T from the file
   */
  <T> T getObject(@NonNull String key);
  
  /**
   * retrives the Object by deserializing Object String format of given key, if the key is not present then defaultValue is returned.
   * @param <T> Deserialization class
   * @param key A key
   * @param defaultValue A default value
   * @return Object of Type T from the file
   */
  <T> T getObject(@NonNull String key, T defaultValue);
  
  /**
   * retrives the Object by deserializing Object String format of given key, if the key is not present then Empty is returned
   * @param <T> Deserialization class
   * @param key A key
   * @return Optional<T> from the file
   */
  <T> Optional<T> getObjectOrEmpty(@NonNull String key);
  
  /**
   * retrives the List of Objects by deserializing Object String format of given key, if the key is not present then throws IllegalArgumentException
   * @param <T> Deserialization class
   * @param key A key
   * @return List<T> from the file
   */
  <T> List<T> getObjects(@NonNull String key);
  
  /**
   * retrives the List of Objects by deserializing Object String format of given key, if the key is not present then defaultValue is returned.
   * @param <T> Deserialization class
   * @param key A key
   * @param defaultValue A default value
   * @return List<T> from the file
   */
  <T> List<T> getObjects(@NonNull String key, List<T> defaultValue);
  
  /**
   * retrives the List of Objects of by deserializing Object String format of given key, if the key is not present then Empty is returned
   * @param <T>
   * @param key A key
   * @return Optional<List<T>> from the file
   */
  <T> Optional<List<T>> getObjectsOrEmpty(@NonNull String key);
  
  
  default Config remove(@NonNull String... keys) {
    // Arrays.asList returns a fixed-size list backed by the caller's array, so remove(List) must
    // not add or remove elements of its argument. A null array throws here, but null elements are
    // passed through to the list form. Calling remove() with no keys passes an empty list.
    return remove(Arrays.asList(keys));
  }
  
  /**
   * Lombok puts no null check on an abstract method, so each implementation has to reject a null
   * list itself.
   */
  Config remove(@NonNull List<String> keys);
  
  default Config merge(@NonNull Config... configs) {
    // As with remove, the list handed on is a fixed-size view of the varargs array and must not be
    // resized. Calling merge() with no arguments passes an empty list.
    return merge(Arrays.asList(configs));
  }
  
  /**
   * The directory readers in ConfigFactory call this on a config built from an empty typesafe
   * config. They pass the parsed files in ascending file-name order, so any precedence among the
   * files depends on list position. With no matching files the list is empty. Lombok adds no null
   * check on this abstract method.
   */
  Config merge(@NonNull List<Config> configs);
  
  /**
   * Values reach the consumer typed only as Object, so the consumer has to check or cast each one.
   */
  void forEach(@NonNull BiConsumer<String, Object> consumer);

  Properties toProperties();

}
