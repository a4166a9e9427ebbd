/*
 * Exercises ConfigFactory and the Config it returns, from parsing through typed reads, merging,
 * flattening and writing. Each test writes HOCON, JSON or properties text into the per-test
 * temporary directory, parses it, and asserts on the values that come back. The two helpers share
 * that directory. Failures are checked as typesafe's ConfigException subtypes, or as
 * IllegalArgumentException when a path is of the wrong kind.
 */
package com.zoho.toolkit.conf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.typesafe.config.ConfigException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFactoryTest {

    /**
     * JUnit gives each test a fresh directory, so a directory read sees only the files that test
     * wrote.
     */
    @TempDir
    Path dir;

    /**
     * Overwrites any file of the same name and returns its path, so the result can be passed
     * straight to a parser.
     */
    private Path write(String name, String content) throws Exception {
        return Files.writeString(dir.resolve(name), content);
    }

    /**
     * createTempFile picks a distinct name on each call, so several snippets can share one test's
     * directory without clobbering each other.
     */
    private Config hocon(String content) throws Exception {
        return ConfigFactory.parseFile(Files.writeString(Files.createTempFile(dir, "c", ".conf"), content),
                ConfigFormat.HOCON);
    }

    @Test
    void readsDirectoryLaterFilesWinAndSubstitutesAfterMerge() throws Exception {
        // who is defined only in b.conf, so name resolves to bob only if substitution runs after
        // the files are merged.
        write("a.conf", "x = 1\nname = ${?who}\n");
        write("b.conf", "x = 2\nwho = bob\n");
        // This file fails the \.conf$ pattern, so its x = 3 must not reach the result.
        write("c.txt", "x = 3\n");

        // The overload without a format must give the same result as the one naming HOCON.
        for (Config config : List.of(ConfigFactory.readConfigFromDirectory(dir, ConfigFormat.HOCON, "\\.conf$"),
                ConfigFactory.readConfigFromDirectory(dir, "\\.conf$"))) {
            // 2 rather than 1: b.conf's value overrides a.conf's, and c.txt is filtered out.
            assertEquals(2, config.getInt("x"));
            assertEquals("bob", config.getString("name"));
        }
        // A regular file where a directory is expected is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> ConfigFactory.readConfigFromDirectory(dir.resolve("a.conf"), "\\.conf$"));
    }

    @Test
    void parsesFilesInEachFormatAndUrls() throws Exception {
        // All three names end in .txt, so the syntax comes only from the format argument, never
        // from the extension.
        var json = write("json.txt", "{\"a\": {\"b\": 1}}");
        var properties = write("props.txt", "a.b=1\n");
        var conf = write("conf.txt", "a { b = 1 }");

        assertEquals(1, ConfigFactory.parseFile(json, ConfigFormat.JSON).getInt("a.b"));
        assertEquals(1, ConfigFactory.parseFile(properties, ConfigFormat.PROPERTIES).getInt("a.b"));
        assertEquals(1, ConfigFactory.parseFile(conf, ConfigFormat.HOCON).getInt("a.b"));
        // The copy is named c.json, the only hint parseFileAnySyntax has here.
        assertEquals(1, ConfigFactory.parseFileAnySyntax(Files.copy(json, dir.resolve("c.json"))).getInt("a.b"));
        assertEquals(1, ConfigFactory.parseURL(conf.toUri().toURL(), ConfigFormat.HOCON).getInt("a.b"));
        // The HOCON text a { b = 1 } is not valid JSON, so a strict JSON parse of it fails.
        assertThrows(ConfigException.class, () -> ConfigFactory.parseFile(conf, ConfigFormat.JSON));
        // A directory given to parseFile is rejected.
        assertThrows(IllegalArgumentException.class, () -> ConfigFactory.parseFile(dir, ConfigFormat.HOCON));
    }

    @Test
    void parsesMapsPropertiesAndTheSystem() {
        var properties = new Properties();
        properties.setProperty("a.b", "1");
        // The value on must read back as boolean true through getBoolean below.
        System.setProperty("conf.test.key", "on");

        // The dotted key a.b becomes a nested path, so getConfig("a") reaches b.
        assertEquals(1, ConfigFactory.parseProperties(properties).getConfig("a").getInt("b"));
        // A map key containing a dot is likewise read as a path.
        assertEquals(1, ConfigFactory.parseMap(Map.of("a.b", 1)).getInt("a.b"));
        assertTrue(ConfigFactory.systemProperties().getBoolean("conf.test.key"));
        var environment = ConfigFactory.systemEnvironment();
        // Each variable name is quoted so that dots or other characters in it are not taken as
        // path separators.
        System.getenv().forEach((key, value) -> assertEquals(value, environment.getString('"' + key + '"')));
    }

    @Test
    void readsTypedValuesListsAndNestedConfigs() throws Exception {
        // Fields may be separated by commas and strings left unquoted; b = yes must read as
        // boolean true.
        var config = hocon("i = 1, l = 2, d = 1.5, b = yes, s = text, e = MONDAY, ints = [1, 2], "
                + "strings = [a, b], enums = [MONDAY], bools = [true], doubles = [0.5], longs = [3], "
                + "nested { k = v }, list = [{ k = 1 }, { k = 2 }], obj = { m = 1 }");

        assertEquals(1, config.getInt("i"));
        assertEquals(2L, config.getLong("l"));
        assertEquals(1.5, config.getDouble("d"));
        assertTrue(config.getBoolean("b"));
        assertEquals("text", config.getString("s"));
        assertEquals(DayOfWeek.MONDAY, config.getEnum("e", DayOfWeek.class));
        assertEquals(List.of(1, 2), config.getInts("ints"));
        assertEquals(List.of("a", "b"), config.getStrings("strings"));
        assertEquals(List.of(DayOfWeek.MONDAY), config.getEnums("enums", DayOfWeek.class));
        assertEquals(List.of(true), config.getBooleans("bools"));
        assertEquals(List.of(0.5), config.getDoubles("doubles"));
        assertEquals(List.of(3L), config.getLongs("longs"));
        assertEquals("v", config.getConfig("nested").getString("k"));
        assertEquals(2, config.getConfigs("list").get(1).getInt("k"));
        // getObject returns a plain Java map of unwrapped values.
        assertEquals(Map.of("m", 1), config.getObject("obj"));
        // A missing key: the default, empty, or typesafe's Missing error.
        assertEquals(7, config.getInt("none", 7));
        assertEquals(OptionalInt.of(1), config.getIntOrEmpty("i"));
        assertEquals(OptionalInt.empty(), config.getIntOrEmpty("none"));
        assertEquals(Optional.empty(), config.getStringsOrEmpty("none"));
        assertEquals("v", config.getConfigOrEmpty("nested").orElseThrow().getString("k"));
        // With a default, a missing key returns that very instance, checked by identity.
        assertSame(config, config.getConfig("none", config));
        assertThrows(ConfigException.Missing.class, () -> config.getString("none"));
        // The string text under s cannot be read as an int.
        assertThrows(ConfigException.WrongType.class, () -> config.getInt("s"));
    }

    @Test
    void loadsClassesAndCreatesInstances() throws Exception {
        // c is quoted with spaces around the class name, yet getClass still resolves it.
        var config = hocon("c = \" java.util.ArrayList \", many = [java.util.ArrayList, java.util.HashMap], "
                + "sb = java.lang.StringBuilder, bad = no.such.Type");

        assertEquals(ArrayList.class, config.getClass("c"));
        // The instance comes from the no-argument constructor, so it equals an empty list.
        assertEquals(new ArrayList<>(), config.getInstance("c"));
        assertEquals(List.of(new ArrayList<>(), new HashMap<>()), config.getInstances("many"));
        assertEquals(List.of(ArrayList.class, HashMap.class), config.getClasses("many"));
        // The constructor is chosen by the parameter types array, and the args array is passed to
        // it, here new StringBuilder("abc").
        assertEquals("abc", config.getInstance("sb", new Class<?>[] { String.class }, new Object[] { "abc" })
                .toString());
        // A missing key gives an empty Optional rather than an error.
        assertEquals(Optional.empty(), config.getInstanceOrEmpty("none"));
        // An unknown class name surfaces as a RuntimeException.
        assertThrows(RuntimeException.class, () -> config.getClass("bad"));
    }

    @Test
    void mergesRemovesAndFlattens() throws Exception {
        var base = hocon("a = 1, b { c = 2 }, list = [1, 2]");
        // Merged in order, so later configs win and a is 3. d is removed before the merge, and e =
        // ${a} resolves against the merged a.
        var merged = base.merge(hocon("a = 3, d = ${?a}").remove("d"), hocon("e = ${a}"));

        assertEquals(3, merged.getInt("a"));
        assertEquals(3, merged.getInt("e"));
        // remove accepts several paths at once and returns a new config.
        assertFalse(merged.remove("a", "b.c").containsKey("b.c"));
        // Neither merge nor remove changed base: a is still 1.
        assertEquals(1, base.getInt("a"));
        var values = new TreeMap<String, Object>();
        // forEach visits leaf values under flattened dotted keys such as b.c.
        base.forEach(values::put);
        assertEquals(Map.of("a", 1, "b.c", 2, "list", List.of(1, 2)), values);
        var properties = base.toProperties();
        assertEquals("2", properties.getProperty("b.c"));
        // In the properties form, numbers become strings and a list becomes its bracketed string
        // form.
        assertEquals("[1, 2]", properties.getProperty("list"));
    }

    @Test
    void writesConfigThatParsesBack() throws Exception {
        var config = hocon("a { b = 1, c = [x, y] }");
        var file = dir.resolve("out.conf");
        // Writes the config as a file that parseFile can read back as HOCON.
        ConfigFactory.writeConfig(file, config);

        // Round trip: the parsed file must equal the original under Config.equals.
        assertEquals(config, ConfigFactory.parseFile(file, ConfigFormat.HOCON));
    }
}
