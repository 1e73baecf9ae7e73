/*
 * Builds and holds a class path as sets of URLs and files, together with a class loader and a
 * setting string. A static initializer collects the JVM's own class path once into shared sets.
 * Each instance copies those sets on construction and on resetToSystemPath, then grows its own
 * copies through addClassPath, addClassPaths, addClassPathOf and addFiles. Every added entry goes
 * through collectClassPath, which follows jar manifest Class-Path attributes recursively, using
 * readManifest to read them and resolveJarUrl to decide how each listed entry is addressed. The
 * class loader fields are independent of the path sets.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

@Obfuscate
public final class ClassPathLoader {

    /**
     * Filled once during class initialization from java.class.path split on the platform's path
     * separator. Every instance
     * starts from a copy of these.
     */
    private static final String[] EMPTY_PATHS = new String[0];

    /**
     * Filled only by the static initializer, since instance methods hand their own sets to
     * collectClassPath; these stay as the JVM class path was when the class loaded and serve as
     * the template for resetToSystemPath.
     */
    private static final Set<File> systemFiles = new HashSet<File>();
    private static final Set<URL> systemUrls = new HashSet<URL>();

    static {
        // A malformed entry is rethrown as IllegalStateException, which makes class initialization
        // fail and leaves the class unusable.
        try {
            for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
                collectClassPath(path, systemUrls, systemFiles);
        } catch (MalformedURLException ex) {
            throw new IllegalStateException("[uUlLP1001]"
                    + ex.getMessage(), ex);
        }
    }

    /**
     * Collect a single entry and, recursively, the entries of its manifest
     * Class-Path: file: and http(s) entries are used as URLs directly,
     * anything else is taken as a file path.
     */
    private static void collectClassPath(String onePart, Collection<URL> resultUrls,
                                         Collection<File> resultFiles) throws MalformedURLException {
        // The three branches differ only in how the URL is formed. file: and http(s) entries are
        // parsed as given; anything else is a file path turned into its file: URL, e.g. "/lib/a.jar"
        // gives "file:/lib/a.jar". Manifest entries are then added the same way, recursively.
        if (onePart.startsWith("file:")) {
            URL url = new URL(onePart);
            // add returns false for a URL already present, which stops the walk here; this also
            // ends the recursion when jars name each other in their manifests.
            if (!resultUrls.add(url)) return;
            resultFiles.add(new File(url.getPath()));
            String[] paths = resolveManifestClassPath(onePart);
            for (String onePart2 : paths) {
                collectClassPath(onePart2, resultUrls, resultFiles);
            }
        } else if (onePart.startsWith("http:") || onePart.startsWith("https:")) {
            URL url = new URL(onePart);
            if (!resultUrls.add(url)) return;
            resultFiles.add(new File(url.getPath()));
            String[] paths = resolveManifestClassPath(onePart);
            for (String onePart2 : paths) {
                collectClassPath(onePart2, resultUrls, resultFiles);
            }
        } else {
            URL url = new File(onePart).toURI().toURL();
            if (!resultUrls.add(url)) return;
            resultFiles.add(new File(url.getPath()));
            // The manifest is looked up through the URL string rather than the raw path, so
            // resolveManifestClassPath sees a "file:" prefix just as in the first branch.
            String[] paths = resolveManifestClassPath(url.toString());
            for (String onePart2 : paths) {
                collectClassPath(onePart2, resultUrls, resultFiles);
            }
        }
    }

    /**
     * This instance's class path, seeded from the shared system sets and extended by the add
     * methods; getFiles and getUrls return snapshots of these.
     */
    private final Set<File> files = new HashSet<File>();

    private final Set<URL> urls = new HashSet<URL>();

    /**
     * Both steps overwrite state, so a new instance starts with the system path and the thread's
     * context loader.
     */
    public ClassPathLoader() {
        resetToSystemPath();
        useDefaultClassLoader();
    }

    public void addClassPath(String classPathString) throws IOException {
        // Entries are split on ';' whatever the platform separator is, e.g. "/a.jar;/b.jar" gives
        // two entries.
        String[] variablePaths = classPathString.split(";");
        addClassPaths(variablePaths);
    }

    public void addClassPaths(String[] variablePaths) throws IOException {
        for (String onePart : variablePaths)
            collectClassPath(onePart, urls, files);
    }

    /**
     * Add a path to the classpath by picking a class on that path.
     */
    public void addClassPathOf(Class<?> clz) throws IOException {
        // Builds the class's resource name, e.g. com.x.Foo becomes "/com/x/Foo.class".
        String path = "/" + clz.getName().replace('.', '/') + ".class";
        URL url = clz.getResource(path);
        String file = url.getPath();

        // For a class inside a jar the path looks like "file:/lib/a.jar!/com/x/Foo.class", and the
        // part before '!' is the jar URL. For a class in a directory,
        // "/out/classes/com/x/Foo.class" loses the resource name and leaves "/out/classes".
        // Anything else is added as it is.
        int emark = file.indexOf("!");
        if (emark >= 0)
            addClassPath(file.substring(0, emark));
        else if (file.endsWith(".class"))
            addClassPath(file.substring(0, file.length() - path.length()));
        else addClassPath(file);
    }

    /**
     * Returns the jar's manifest, or null when it can't be read; every IOException maps to null.
     * An http(s) path is fetched with GET and read as a jar stream only on a 2xx status.
     */
    private static Manifest readManifest(String path) {
        if (path.startsWith("http")) {
            InputStream stream = null;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(path).openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("GET");
                con.connect();
                int status = con.getResponseCode();
                if (status >= 200 && status < 300) {
                    JarInputStream jis = new JarInputStream(con.getInputStream());
                    stream = jis;
                    return jis.getManifest();
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (stream != null) try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        } else {
            // E.g. "file:/lib/a.jar" becomes "jar:file:/lib/a.jar!/META-INF/MANIFEST.MF"; the
            // retry below drops the "jar:" prefix for a path that already carries one.
            String itemPath = "jar:" + path + "!/META-INF/MANIFEST.MF";
            InputStream stream = null;
            try {
                stream = new URL(itemPath).openStream();
                return new Manifest(stream);
            } catch (IOException e) {
                if (stream != null) try {
                    stream.close();
                } catch (IOException e3) {
                }
                stream = null;
                itemPath = path + "!/META-INF/MANIFEST.MF";
                try {
                    stream = new URL(itemPath).openStream();
                    return new Manifest(stream);
                } catch (IOException e2) {
                    return null;
                }
            } finally {
                if (stream != null) try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Check whether a jar item can be opened. Returns the resolved
     * (possibly jar:-wrapped) url or null.
     */
    private static String resolveJarUrl(String path) {
        // An http(s) entry counts as found when the GET returns 2xx and the body opens as a jar
        // stream.
        if (path.startsWith("http")) {
            InputStream stream = null;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(path).openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("GET");
                con.connect();
                int status = con.getResponseCode();
                if (status >= 200 && status < 300) {
                    JarInputStream jis = new JarInputStream(con.getInputStream());
                    jis.close();
                    return path;
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (stream != null) try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        } else {
            // The jar: form is preferred, e.g. "file:/lib/b.jar" is returned as
            // "jar:file:/lib/b.jar" when that opens; otherwise the plain URL is tried, and null
            // means neither opened.
            String itemPath = "jar:" + path;
            InputStream stream = null;
            try {
                stream = new URL(itemPath).openStream();
                return itemPath;
            } catch (IOException e) {
                try {
                    stream = new URL(path).openStream();
                    return path;
                } catch (IOException e2) {
                    // ignore
                }
            } finally {
                if (stream != null) try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            return null;
        }
    }

    /**
     * Returns the entries named by a jar's manifest, each rewritten to a form resolveJarUrl could
     * open where possible. Returns an empty array when the path is not a jar, has no readable
     * manifest, or has no such attribute.
     */
    private static String[] resolveManifestClassPath(String path) {
        // Anything from '!' on is dropped, so "file:/lib/a.jar!/x" is read as "file:/lib/a.jar";
        // without a '!', only names ending in .jar are read.
        int pos = path.indexOf(33); // '!'
        if (pos < 0) {
            if (path.endsWith(".jar"))
                pos = path.length();
            else return EMPTY_PATHS;
        }

        path = path.substring(0, pos);
        Manifest manifest = readManifest(path);
        if (manifest == null) return EMPTY_PATHS;

        // Attribute names in java.util.jar.Attributes compare ignoring case, so this also finds a
        // "Class-Path" header.
        String s = manifest.getMainAttributes().getValue("Class-path");
        if (s == null) return EMPTY_PATHS;

        // Three bases are tried for each entry: inside the jar itself, the jar's directory, and
        // that directory with its scheme removed. For "file:/lib/a.jar" they are
        // "file:/lib/a.jar!/", "file:/lib/" and "/lib/".
        pos = path.lastIndexOf("/");
        int pos2 = path.indexOf(":");
        String parent = path + "!/";
        String parent2 = pos < 0 ? parent : path.substring(0, pos + 1);
        String parent3 = pos2 < 0 ? parent2 : parent2.substring(pos2 + 1);
        String[] paths = s.split(" ");
        for (int i = 0, len = paths.length; i < len; i++) {
            String p2 = resolveJarUrl(parent + paths[i]);
            if (p2 != null) paths[i] = p2;
            else {
                p2 = resolveJarUrl(parent2 + paths[i]);
                if (p2 != null) paths[i] = p2;
                else {
                    // When the first two bases fail, the entry becomes the scheme-less form, e.g.
                    // "/lib/b.jar". It is replaced again only if that resolves, so
                    // collectClassPath still receives it as a file path.
                    paths[i] = parent3 + paths[i];
                    p2 = resolveJarUrl(paths[i]);
                    if (p2 != null) paths[i] = p2;
                }
            }
        }
        return paths;
    }

    /**
     * Add the given files as classpath entries.
     */
    public void addFiles(File... paths) throws IOException {
        // File.getPath carries no scheme, so these entries take the file path branch.
        for (File f : paths)
            collectClassPath(f.getPath(), urls, files);
    }

    /**
     * Reset the classpath to the system classpath. Note classloader is not reset.
     */
    public void resetToSystemPath() {
        // Drops everything added since construction; the setting is kept as well.
        files.clear();
        files.addAll(systemFiles);
        urls.clear();
        urls.addAll(systemUrls);
    }

    public List<File> getFiles() {
        // Copies into a new array, so the list is fixed-size and later class path changes don't
        // show in it; its order follows the hash set and is unspecified.
        File[] files2 = new File[files.size()];
        files.toArray(files2);
        return Arrays.asList(files2);
    }

    public URL[] getUrls() {
        // A fresh array on each call, in the hash set's unspecified order.
        URL[] urls2 = new URL[urls.size()];
        urls.toArray(urls2);
        return urls2;
    }

    private ClassLoader loader;

    private ByteArrayClassLoader loaderHolder;

    public void setClassLoader(ClassLoader loader0) {
        // Null is rejected before any field changes.
        if (loader0 == null)
            throw new IllegalArgumentException("[uUlLP1002]parameter null.");
        // The ByteArrayClassLoader is rebuilt only for a different loader object, so passing the
        // current loader again keeps the existing holder.
        if (loader != loader0) {
            loader = loader0;
            loaderHolder = new ByteArrayClassLoader(loader0);
        }
    }

    public void useDefaultClassLoader() {
        // Falls back to this class's own loader when the thread has no context loader; unlike
        // setClassLoader, it always builds a new holder.
        loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = ClassPathLoader.class.getClassLoader();
        loaderHolder = new ByteArrayClassLoader(loader);
    }

    public ClassLoader getClassLoader() {
        return loader;
    }

    public ByteArrayClassLoader getLoaderHolder() {
        return loaderHolder;
    }

    private String setting;

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        // A non-null setting can only be replaced by an equal value or cleared with null; e.g. "a"
        // then "b" throws, while "a", then null, then "b" succeeds.
        if (this.setting != null && setting != null && !this.setting.equals(setting))
            throw new EvaRuntimeException("[uUlLP1003]conflicted settings.");
        this.setting = setting;
    }

}
