/*
 * Reads lists of class names from configuration, loads those classes by reflection, checks that
 * each has an expected type, creates instances and passes the resulting list or map to a consumer
 * supplied by the caller. Each loader runs in a fixed order: getClassOptions turns raw entries
 * into ClassOption objects, setClassInstance attaches the resolved Class and TypeToken to each
 * one, and loadClasses validates them through checkImpl before constructing anything. A listed
 * class may be the target type itself, a Supplier of it, or a Supplier of a List of it. The class
 * also reads and validates the grpcCommunicationType setting.
 */
package com.zoho.toolkit.grpc.commons.internal;

import com.google.common.reflect.TypeParameter;
import com.google.common.reflect.TypeToken;
import com.zoho.toolkit.conf.Config;

import io.grpc.BindableService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.NonNull;

public abstract class BaseConfigBuilder {
    public enum GrpcCommunicationType {
        GRPC,
        INPROCESS
    }

    public static GrpcCommunicationType getCommunicationType(Config config) {
        return config.getEnum("grpcCommunicationType", GrpcCommunicationType.class);
    }

    /**
     * Collects every option whose TypeToken is not a subtype of any given token and reports them
     * all in one exception, so a config with several bad entries fails once and names each one. It
     * needs typeToken and classInstance already set by setClassInstance. An empty option list
     * passes.
     */
    private static void checkImpl(List<ClassOption> classOptions, String path, TypeToken<?>... typeTokens) {
        List<Class<?>> unknownClasses = classOptions.stream()
                .filter(classOption -> {
                    TypeToken<?> typeToken = classOption.typeToken();
                    return Arrays.stream(typeTokens)
                            .noneMatch(tT -> tT.isSupertypeOf(typeToken));
                })
                .map(ClassOption::classInstance)
                .collect(Collectors.toList());
        if (!unknownClasses.isEmpty()) {
            throw new IllegalArgumentException("Invalid Class(es) found in path: " + path + " "
                    + unknownClasses + " does not implement any of the following interface(s): " + Arrays.stream(typeTokens)
                    .map(TypeToken::getType)
                    .collect(Collectors.toList()));
        }
    }

    // Uses the single-argument constructor when an argument is given, otherwise the no-arg constructor
    private static <RetTypeT, ArgTypeK> RetTypeT loadDefinition(Class<?> aClass, Class<ArgTypeK> constructorArgType, ArgTypeK argument) {
        try {
            // Both values must be non-null for the one-argument constructor to be chosen. A class
            // listed without a config block is built through its public no-argument constructor,
            // so it needs one, because getConstructor only finds public constructors.
            if (constructorArgType != null && argument != null) {
                Constructor<?> constructor = aClass.getConstructor(constructorArgType);
                return (RetTypeT) constructor.newInstance(argument);
            } else {
                Constructor<?> constructor = aClass.getConstructor();
                return (RetTypeT) constructor.newInstance();
            }
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException |
                 InvocationTargetException e) {
            // Checked reflection exceptions are wrapped in an unchecked exception. When the
            // constructor itself throws, InvocationTargetException keeps that exception as its
            // cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves each className with Class.forName and stores the Class and its TypeToken on the
     * option in place. Missing classes are gathered instead of thrown at once, so a single
     * exception lists all of them.
     */
    private static void setClassInstance(Collection<ClassOption> classOptions, String path) {
        List<String> unknownCLasses = new ArrayList<>();
        classOptions.forEach(classOption -> {
            try {
                Class<?> tClass = Class.forName(classOption.className());
                classOption.classInstance(tClass);
                classOption.typeToken(TypeToken.of(tClass));
            } catch (ClassNotFoundException e) {
                unknownCLasses.add(classOption.className());
            }
        });
        if (!unknownCLasses.isEmpty()) {
            throw new RuntimeException("No class found in path: " + path + " for className(s): " + unknownCLasses);
        }
    }

    /**
     * When getObjectsOrEmpty yields an empty Optional, the consumer is never called.
     */
    public static <T> void loadEventInterceptors(Config config, Class<T> classT, Consumer<List<T>> consumer) {
        String path = "eventInterceptors";
        config.getObjectsOrEmpty(path).ifPresent(configObjs -> {
            List<ClassOption> classOptions = getClassOptions(path, configObjs);
            setClassInstance(classOptions, path);
            loadClasses(path, classOptions, classT, consumer);
        });
    }

    /**
     * Runs the same pipeline as loadEventInterceptors, but for the globalInterceptors list.
     */
    public static <T> void loadGlobalInterceptors(Config config, Class<T> classT, Consumer<List<T>> consumer) {
        String path = "globalInterceptors";
        config.getObjectsOrEmpty(path).ifPresent(configObjs -> {
            List<ClassOption> classOptions = getClassOptions(path, configObjs);
            setClassInstance(classOptions, path);
            loadClasses(path, classOptions, classT, consumer);
        });
    }

    /**
     * Builds a map from each service name to its interceptor instances. Here loadClasses appends
     * into a local list instead of calling the consumer, and the consumer receives the whole map
     * once, after every key has been processed.
     */
    public static <T> void loadServiceVsInterceptors(Config config, Class<T> classT, Consumer<Map<String, List<T>>> consumer) {
        String path = "serviceInterceptors";
        config.getConfigOrEmpty(path).ifPresent(serviceInterceptorsConfig -> {
            Map<String, List<T>> map = new HashMap<>();
            serviceInterceptorsConfig.forEach((key, value) -> {
                // Keys may be quoted; strip the surrounding quotes
                String serviceName = key.replaceAll("^\"|\"$", "");
                // A value that is not a list is skipped and produces no map key.
                if (value instanceof List) {
                    List<ClassOption> classOptions = getClassOptions(path, (List<Object>) value);
                    setClassInstance(classOptions, path);
                    List<T> classes = new ArrayList<>();
                    loadClasses(path, classOptions, classT, classes::addAll);
                    map.put(serviceName, classes);
                }
            });
            consumer.accept(map);
        });
    }

    /**
     * Fails only when the key is present and differs from the expected value. An absent key
     * passes.
     */
    protected void validateCommunicationType(Config config, GrpcCommunicationType grpcCommunicationType) {
        config.getEnumOrEmpty("grpcCommunicationType", GrpcCommunicationType.class)
                .filter(comm -> comm != grpcCommunicationType)
                .ifPresent(comm -> {
                    throw new IllegalArgumentException("Expected communication type " + grpcCommunicationType + " but was " + comm);
                });
    }

    @SuppressWarnings("unchecked")
    public static void loadServices(@NonNull Config serverConfig, Consumer<List<BindableService>> consumer) {
        String path = "services";
        // Every listed class must be a BindableService, a Supplier of one, or a Supplier of a List
        // of them.
        serverConfig.getObjectsOrEmpty(path).ifPresent(configObjs -> {
            List<ClassOption> classOptions = getClassOptions(path, configObjs);
            setClassInstance(classOptions, path);
            loadClasses(path, classOptions, BindableService.class, consumer);
        });
    }

    /**
     * Tries processString and then processConfig on each raw entry and keeps the first match.
     * Entries that neither handler accepts, such as numbers or maps without className, are dropped
     * without an error, so the result may be shorter than configObjs.
     */
    private static List<ClassOption> getClassOptions(String path, List<Object> configObjs) {
        List<ConfigHandle> configHandles = Arrays.asList(ConfigHandle.processString(),
                ConfigHandle.processConfig());
        List<ClassOption> classOptions = new ArrayList<>();
        for (Object configObj : configObjs) {
            for (ConfigHandle configHandle : configHandles) {
                Optional<ClassOption> classOption = configHandle.getClassOption(path, configObj);
                if (classOption.isPresent()) {
                    classOptions.add(classOption.get());
                    break;
                }
            }
        }
        return classOptions;
    }

    private static <T> void loadClasses(String path, List<ClassOption> classOptions, Class<T> tClass, Consumer<List<T>> consumer) {
        TypeToken<T> classTypeToken = TypeToken.of(tClass);
        // The where call binds the type variable T to tClass, so the Supplier tokens become
        // concrete types that isSupertypeOf can compare against the resolved classes.
        TypeToken<Supplier<T>> supplierTypeToken = new TypeToken<Supplier<T>>() {}
                .where(new TypeParameter<T>() {}, tClass);
        TypeToken<Supplier<List<T>>> supplierListTypeToken = new TypeToken<Supplier<List<T>>>() {}
                .where(new TypeParameter<T>() {}, tClass);
        // Runs before any instance is created, so one bad class stops the whole load before any
        // constructor runs.
        checkImpl(classOptions, path, classTypeToken, supplierTypeToken,
                supplierListTypeToken);
        List<T> instances = classOptions.stream()
                .<List<T>>map(classOption -> {
                    TypeToken<?> typeToken = classOption.typeToken();
                    // Only the first argument is used, and it is cast to Config. With no config
                    // block this is null, and loadDefinition falls back to the no-argument
                    // constructor.
                    Config config = classOption.argumentList()
                            .stream()
                            .findFirst()
                            .map(arg -> (Config) arg.value())
                            .orElse(null);
                    // The order of these checks matters: a class that implements T and is also a
                    // Supplier is treated as T. For T = BindableService, a
                    // Supplier<List<BindableService>> contributes every element of its list.
                    if (classTypeToken.isSupertypeOf(typeToken)) {
                        return Collections.singletonList(loadDefinition(classOption.classInstance(), Config.class, config));
                    } else if (supplierTypeToken.isSupertypeOf(typeToken)) {
                        Supplier<T> supplier = loadDefinition(classOption.classInstance(), Config.class, config);
                        return Collections.singletonList(supplier.get());
                    } else {
                        Supplier<List<T>> supplier = loadDefinition(classOption.classInstance(), Config.class, config);
                        return supplier.get();
                    }
                })
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
        consumer.accept(instances);
    }

}
