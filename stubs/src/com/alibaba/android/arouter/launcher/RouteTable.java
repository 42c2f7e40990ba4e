/*
 * Stand-in for ARouter (com.alibaba:arouter-api): a small working replacement written for this
 * app; not the library's code.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

/**
 * Finds the route table: every class under the app's package prefix that carries {@code @Route},
 * keyed by its path. On a phone ARouter scans the app's dex files for this; a JVM (Robolectric
 * included) has no dex, so this reads the class path instead: the entries of the system property
 * java.class.path, of the URLClassLoaders in the Application's class-loader chain, and of the
 * Class-Path of any manifest-only jar among them (as Surefire uses). Directories and jars are both
 * read. A class file is loaded (through the Application's class loader, without initialising it)
 * only when it names the Route annotation, and its annotation is then read by reflection. On an
 * Android runtime, where the class path holds no classes, the app's dex file is read instead.
 */
final class RouteTable {

    /** Package prefix of the app's own classes, the only ones that carry routes. */
    static final String PACKAGE_PREFIX = "com.evterio";

    private static final String ROUTE_ANNOTATION = "com.alibaba.android.arouter.facade.annotation.Route";
    private static final byte[] ROUTE_MARKER =
            ROUTE_ANNOTATION.replace('.', '/').getBytes(Charset.forName("UTF-8"));
    private static final String DIR_PREFIX = PACKAGE_PREFIX.replace('.', '/');

    private RouteTable() {
    }

    static Map<String, Class<?>> scan(Application app) {
        ClassLoader loader = app.getClass().getClassLoader();
        if (loader == null) {
            loader = app.getClassLoader();
        }
        Set<String> candidates = new TreeSet<>();
        for (File entry : classPathEntries(loader)) {
            try {
                if (entry.isDirectory()) {
                    scanDirectory(new File(entry, DIR_PREFIX), DIR_PREFIX, candidates);
                } else if (entry.isFile()) {
                    scanJar(entry, candidates);
                }
            } catch (IOException e) {
                Log.w(ARouter.TAG, "Could not read class path entry " + entry, e);
            }
        }
        boolean fromDex = false;
        if (candidates.isEmpty() && isAndroidRuntime()) {
            fromDex = true;
            candidates.addAll(dexClassNames(app));
        }

        Map<String, Class<?>> routes = new LinkedHashMap<>();
        for (String className : candidates) {
            Class<?> cls;
            try {
                cls = Class.forName(className, false, loader);
            } catch (Throwable e) {
                if (!fromDex) {
                    Log.w(ARouter.TAG, "Could not load " + className + ": " + e);
                }
                continue;
            }
            String path = routePath(cls);
            if (path == null) {
                continue;
            }
            Class<?> previous = routes.get(path);
            if (previous != null) {
                Log.w(ARouter.TAG, "The path " + path + " is declared by both " + previous.getName()
                        + " and " + cls.getName() + "; keeping the first");
                continue;
            }
            routes.put(path, cls);
        }
        return Collections.unmodifiableMap(routes);
    }

    /** The path of the class's @Route, or null; read by name so any loader's copy matches. */
    private static String routePath(Class<?> cls) {
        Annotation[] annotations;
        try {
            annotations = cls.getDeclaredAnnotations();
        } catch (Throwable e) {
            Log.w(ARouter.TAG, "Could not read the annotations of " + cls.getName() + ": " + e);
            return null;
        }
        for (Annotation annotation : annotations) {
            if (ROUTE_ANNOTATION.equals(annotation.annotationType().getName())) {
                try {
                    Object path = annotation.annotationType().getMethod("path").invoke(annotation);
                    return path instanceof String ? (String) path : null;
                } catch (Exception e) {
                    Log.w(ARouter.TAG, "Could not read the route of " + cls.getName(), e);
                    return null;
                }
            }
        }
        return null;
    }

    private static Set<File> classPathEntries(ClassLoader loader) {
        Set<File> entries = new LinkedHashSet<>();
        String classPath = System.getProperty("java.class.path", "");
        for (String part : classPath.split(File.pathSeparator)) {
            if (!part.isEmpty()) {
                addEntry(new File(part), entries);
            }
        }
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) l).getURLs()) {
                    File file = toFile(url);
                    if (file != null) {
                        addEntry(file, entries);
                    }
                }
            }
        }
        return entries;
    }

    /** Adds an entry and, for a jar, the entries its manifest's Class-Path names. */
    private static void addEntry(File file, Set<File> entries) {
        File canonical;
        try {
            canonical = file.getCanonicalFile();
        } catch (IOException e) {
            canonical = file.getAbsoluteFile();
        }
        if (!entries.add(canonical) || !canonical.isFile()) {
            return;
        }
        try (JarFile jar = new JarFile(canonical)) {
            Manifest manifest = jar.getManifest();
            String extra = manifest == null ? null
                    : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (extra == null) {
                return;
            }
            URI base = canonical.getParentFile().toURI();
            for (String item : extra.trim().split("\\s+")) {
                if (item.isEmpty()) {
                    continue;
                }
                try {
                    File next = toFile(base.resolve(item).toURL());
                    if (next != null) {
                        addEntry(next, entries);
                    }
                } catch (Exception e) {
                    // an unusable Class-Path item: skip it
                }
            }
        } catch (IOException e) {
            // not a jar: nothing more to add
        }
    }

    private static File toFile(URL url) {
        if (!"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        } catch (Exception e) {
            return new File(url.getPath());
        }
    }

    private static void scanDirectory(File dir, String relative, Set<String> out) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = relative + "/" + child.getName();
            if (child.isDirectory()) {
                scanDirectory(child, name, out);
            } else if (name.endsWith(".class")) {
                try (InputStream in = new FileInputStream(child)) {
                    if (contains(readAll(in), ROUTE_MARKER)) {
                        out.add(toClassName(name));
                    }
                }
            }
        }
    }

    private static void scanJar(File file, Set<String> out) throws IOException {
        JarFile jar;
        try {
            jar = new JarFile(file);
        } catch (IOException e) {
            return; // not a zip file
        }
        try {
            Enumeration<? extends ZipEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith(DIR_PREFIX + "/") || !name.endsWith(".class")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    if (contains(readAll(in), ROUTE_MARKER)) {
                        out.add(toClassName(name));
                    }
                }
            }
        } finally {
            jar.close();
        }
    }

    private static String toClassName(String resourceName) {
        return resourceName.substring(0, resourceName.length() - ".class".length()).replace('/', '.');
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i <= data.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (data[i + j] != marker[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean isAndroidRuntime() {
        String vm = System.getProperty("java.vm.name", "");
        return vm.toLowerCase().contains("dalvik");
    }

    /** On a phone: the class names of the app's own package found in its (main) dex file. */
    @SuppressWarnings("deprecation")
    private static List<String> dexClassNames(Application app) {
        List<String> names = new ArrayList<>();
        dalvik.system.DexFile dex = null;
        try {
            dex = new dalvik.system.DexFile(app.getPackageCodePath());
            Enumeration<String> entries = dex.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                if (name.startsWith(PACKAGE_PREFIX + ".")) {
                    names.add(name);
                }
            }
        } catch (IOException e) {
            Log.w(ARouter.TAG, "Could not read the app's dex file", e);
        } finally {
            if (dex != null) {
                try {
                    dex.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
        return names;
    }
}
