/*
 * Turns one raw configuration entry into a ClassOption, or returns empty when it does not handle
 * the entry's shape, so callers can try the next handler. processString accepts a bare class-name
 * string. processConfig accepts a map with a className key and an optional config block, which is
 * passed on as a constructor argument. Neither handler reads the path parameter.
 */
package com.zoho.toolkit.grpc.commons.internal;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.conf.ConfigFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

public interface ConfigHandle {
    Optional<ClassOption> getClassOption(String path, Object object);

    static ConfigHandle processString() {
        return new ConfigHandle() {
            @Override
            public Optional<ClassOption> getClassOption(String path, Object object) {
                if (object instanceof String) {
                    return Optional.of(ClassOption.builder().className((String) object).build());
                } else {
                    return Optional.empty();
                }
            }
        };
    }

    static ConfigHandle processConfig() {
        return new ConfigHandle() {
            @Override
            public Optional<ClassOption> getClassOption(String path, Object object) {
                if (object instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    Config config = ConfigFactory.parseMap(map);
                    Optional<String> className = config.getStringOrEmpty("className");
                    // A map without className yields empty, so that entry matches no handler.
                    return className.map(string -> {
                        ClassOption.ClassOptionBuilder classOptionBuilder = ClassOption.builder().className(string);
                        // When a config block is present it becomes the single Argument, later
                        // passed to a constructor that takes one Config. Otherwise the builder's
                        // empty default list stays in place.
                        config.getConfigOrEmpty("config").ifPresent(conf -> {
                            ClassOption.Argument<Config> argument = ClassOption.Argument.<Config>builder()
                                    .value(conf)
                                    .build();
                            classOptionBuilder.argumentList(Collections.singletonList(argument));
                        });
                        return classOptionBuilder.build();
                    });
                } else {
                    return Optional.empty();
                }
            }
        };
    }
}
