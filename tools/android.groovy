// Android support for a plain Maven build (no Gradle, no Android SDK), run by gmavenplus-plugin
// (goal execute) in the generate-sources phase, i.e. before any compiler.
//
//  1. Resolves the transitive graph of every dependency that carries the <exclusion>*:*</exclusion>
//     marker, the way Gradle does: the highest requested version of a module wins (versions in
//     <dependencyManagement> win over everything), version ranges such as [1.7.0] are honoured, and
//     the artifact type is taken from the target POM's <packaging> (Gradle-written POMs leave out
//     <type>aar</type>, so Maven itself would look for .jar files that do not exist).
//  2. Unpacks every AAR (also those Maven resolved itself, e.g. Robolectric's androidx.test:monitor)
//     into target/aar/ and puts its classes.jar and libs/*.jar on the compile and test classpaths in
//     place of the .aar (MavenProject.setResolvedArtifacts; Maven does not resolve again later).
//  3. Rewrites each library's res/ into a form Debian's aapt (aapt1, Android 10, framework API 29)
//     accepts (rules at aapt1Compat below).
//  4. Runs aapt over src/main/res plus those copies: target/android/resources.ap_ (binary resources
//     for Robolectric), R.java for the app package, and an R.java for each library package whose
//     classes reference their R class (symbols from the library's R.txt, ids from the app's R.txt).
//  5. Writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
//
// Bound variables: project, session, log, and the androidXxx properties of the plugin configuration.

import java.security.MessageDigest
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.VersionRangeRequest

long t0 = System.currentTimeMillis()
def cfg = binding.variables
File buildDir = new File(project.build.directory)
File aarRoot = new File(buildDir, 'aar')
File androidOut = new File(buildDir, 'android')
File rJavaDir = new File(buildDir, 'generated-sources/aapt')

RepositorySystem system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def cmpVersions = { String a, String b -> new ComparableVersion(a) <=> new ComparableVersion(b) }

// ---------------------------------------------------------------------------------------------
// 1. Graph resolution
// ---------------------------------------------------------------------------------------------
def isMarker = { e -> e.groupId == '*' && e.artifactId == '*' }
def roots = project.dependencies.findAll { d -> d.exclusions.any(isMarker) }
Map<String, String> managed = [:]
project.dependencyManagement?.dependencies?.each { managed["${it.groupId}:${it.artifactId}".toString()] = it.version }

Map<String, Map> descriptors = [:]
def describe = { String g, String a, String v ->
    String key = "$g:$a:$v"
    def hit = descriptors[key]
    if (hit != null) return hit
    def res, pom
    try {
        res = system.readArtifactDescriptor(repoSession,
                new ArtifactDescriptorRequest(new AetherArtifact(g, a, 'pom', v), repos, 'android'))
        // The POM is in the local repository now; its <packaging> tells aar from jar.
        pom = system.resolveArtifact(repoSession, new ArtifactRequest(new AetherArtifact(g, a, 'pom', v), repos, 'android')).artifact.file
    } catch (Exception e) {
        // A version that loses the conflict may be missing from the repository; only the winner must exist.
        hit = [error: e]
        descriptors[key] = hit
        return hit
    }
    def m = (pom.getText('UTF-8') =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/)
    hit = [deps: res.dependencies, packaging: m.find() ? m.group(1) : 'jar',
           relocated: res.artifact.groupId != g || res.artifact.artifactId != a ? res.artifact : null]
    descriptors[key] = hit
    return hit
}

def pickVersion = { String g, String a, String spec ->
    if (!(spec.startsWith('[') || spec.startsWith('('))) return spec
    def exact = (spec =~ /^\[([^,\]]+)\]$/)
    if (exact.matches()) return exact.group(1)
    def r = system.resolveVersionRange(repoSession, new VersionRangeRequest(new AetherArtifact(g, a, 'pom', spec), repos, 'android'))
    if (r.highestVersion == null) throw new IllegalStateException("no version of $g:$a matches $spec")
    return r.highestVersion.toString()
}

def excludedBy = { List excl, String g, String a ->
    excl.any { e -> (e.groupId == '*' || e.groupId == g) && (e.artifactId == '*' || e.artifactId == a) }
}

Map<String, String> selected = [:]      // GA -> version
List<String> order = []                  // breadth-first order, dependents before dependencies
Map<String, String> scopeOf = [:]        // GA -> maven scope of the root it was reached from
Set<String> aarTyped = [] as Set         // GAs some edge declared with type aar
List<String> failed = []
for (int iteration = 0; ; iteration++) {
    if (iteration > 30) throw new IllegalStateException('AAR graph resolution does not converge')
    Map<String, Set<String>> requested = [:]
    List<String> visitOrder = []
    Map<String, String> scopes = [:]
    def queue = new ArrayDeque()
    roots.each { d ->
        queue << [g: d.groupId, a: d.artifactId, v: d.version, scope: d.scope ?: 'compile',
                  excl: d.exclusions.findAll { !isMarker(it) }, type: d.type]
    }
    Set<String> seen = [] as Set
    failed = []
    while (!queue.isEmpty()) {
        def n = queue.poll()
        String ga = "${n.g}:${n.a}"
        requested.computeIfAbsent(ga) { [] as Set } << n.v
        if (n.type == 'aar') aarTyped << ga
        String prev = scopes[ga]
        if (prev == null || (prev == 'test' && n.scope != 'test')) scopes[ga] = n.scope
        if (!seen.add(ga)) continue
        visitOrder << ga
        String v = managed[ga] ?: selected[ga] ?: n.v
        def desc = describe(n.g, n.a, v)
        if (desc.error) { failed << "$ga:$v: ${desc.error.message}"; continue }
        desc.deps.each { dep ->
            if (dep.optional || !(dep.scope in ['compile', 'runtime', ''])) return
            def art = dep.artifact
            if (excludedBy(n.excl, art.groupId, art.artifactId)) return
            queue << [g: art.groupId, a: art.artifactId, v: pickVersion(art.groupId, art.artifactId, art.version),
                      scope: n.scope, excl: n.excl + (dep.exclusions as List), type: art.extension == 'aar' ? 'aar' : null]
        }
    }
    Map<String, String> next = requested.collectEntries { ga, vs ->
        [(ga): managed[ga] ?: vs.max { x, y -> cmpVersions(x, y) }]
    }
    order = visitOrder
    scopeOf = scopes
    if (next == selected) break
    selected = next
}
if (failed) throw new IllegalStateException('cannot read the POM of selected versions:\n  ' + failed.join('\n  '))

// ---------------------------------------------------------------------------------------------
// 2. Artifacts: merge with what Maven resolved, unpack AARs, rewrite the project's classpath
// ---------------------------------------------------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'
def newArtifact = { String g, String a, String v, String scope, String classifier, File file ->
    def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier, jarHandler)
    art.file = file
    art.resolved = true
    return art
}
def scopeRank = { String s -> s in ['compile', 'provided', 'system'] ? 2 : s == 'runtime' ? 1 : 0 }

// GA -> [g, a, v, scope, ext]
Map<String, Map> wanted = [:]
order.each { ga ->
    def (g, a) = ga.split(':')
    String v = selected[ga]
    def desc = describe(g, a, v)
    if (desc.relocated) { g = desc.relocated.groupId; a = desc.relocated.artifactId; v = desc.relocated.version }
    String ext = (ga in aarTyped || desc.packaging == 'aar') ? 'aar' : desc.packaging == 'pom' ? null : 'jar'
    if (ext) wanted[ga] = [g: g, a: a, v: v, scope: scopeOf[ga], ext: ext]
}
// Kotlin-multiplatform modules: a root POM may point Maven at the -jvm variant while -android artifacts
// point at the -android one; Gradle would pick -android only, and so do we.
wanted.keySet().findAll { it.endsWith('-jvm') && wanted.containsKey(it[0..-5] + '-android') }.each { wanted.remove(it) }

// What Maven resolved itself (the project's test scope is active for this mojo: all scopes).
List mavenArtifacts = new ArrayList(project.artifacts)
Set finalArtifacts = new LinkedHashSet()
mavenArtifacts.each { art ->
    String ga = "${art.groupId}:${art.artifactId}"
    def w = wanted[ga]
    if (w != null && (art.classifier ?: '') == '') {
        // Same module in both: keep the higher version, the broader scope.
        if (cmpVersions(art.version, w.v) > 0) { w.v = art.version; w.ext = art.type == 'aar' ? 'aar' : w.ext }
        if (scopeRank(art.scope) > scopeRank(w.scope)) w.scope = art.scope
        return
    }
    if (art.type == 'aar') {
        wanted[ga] = [g: art.groupId, a: art.artifactId, v: art.version, scope: art.scope, ext: 'aar', file: art.file]
        return
    }
    finalArtifacts << art
}

// Download what is missing (one batch).
def requests = wanted.values().findAll { it.file == null }.collect {
    new ArtifactRequest(new AetherArtifact(it.g, it.a, it.ext, it.v), repos, 'android')
}
def results = system.resolveArtifacts(repoSession, requests)
Map<String, File> files = results.collectEntries { r -> ["${r.artifact.groupId}:${r.artifact.artifactId}".toString(), r.artifact.file] }

def isKmpMetadataJar = { File f ->
    new ZipFile(f).withCloseable { z -> z.getEntry('META-INF/kotlin-project-structure-metadata.json') != null }
}

// Unpack an AAR once; returns its directory.
def unpack = { Map w, File aar ->
    File dir = new File(aarRoot, "${w.g}/${w.a}-${w.v}")
    File stamp = new File(dir, '.unpacked')
    if (stamp.isFile() && stamp.lastModified() >= aar.lastModified()) return dir
    dir.deleteDir()
    dir.mkdirs()
    new ZipFile(aar).withCloseable { z ->
        z.entries().each { e ->
            File out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) throw new IllegalStateException("bad entry ${e.name} in $aar")
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
    stamp.text = aar.path
    return dir
}

// Does classes.jar reference <package>.R (so the library needs an R class at run time)?
def usesOwnR = { File dir, String pkg ->
    File cache = new File(dir, '.uses-r')
    if (cache.isFile()) return cache.text == 'true'
    File jar = new File(dir, 'classes.jar')
    boolean found = false
    if (jar.isFile()) {
        String needle = pkg.replace('.', '/') + '/R$'   // constant-pool UTF-8 of R's nested classes
        new ZipFile(jar).withCloseable { z ->
            found = z.entries().toList().any { e ->
                e.name.endsWith('.class') && new String(z.getInputStream(e).withCloseable { it.readAllBytes() }, 'ISO-8859-1').contains(needle)
            }
        }
    }
    cache.text = String.valueOf(found)
    return found
}

List<Map> libraries = []   // unpacked AARs in priority order
wanted.each { ga, w ->
    File f = w.file ?: files[ga]
    if (f == null) throw new IllegalStateException("could not resolve $ga:${w.v}")
    if (w.ext == 'jar') {
        if (!isKmpMetadataJar(f)) finalArtifacts << newArtifact(w.g, w.a, w.v, w.scope, null, f)
        return
    }
    File dir = unpack(w, f)
    File classes = new File(dir, 'classes.jar')
    if (classes.isFile()) finalArtifacts << newArtifact(w.g, w.a, w.v, w.scope, null, classes)
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { lib ->
        finalArtifacts << newArtifact(w.g, w.a, w.v, w.scope, 'libs-' + lib.name.replace('.jar', ''), lib)
    }
    def manifestFile = new File(dir, 'AndroidManifest.xml')
    def pkg = manifestFile.isFile() ? ((manifestFile.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }) : null
    libraries << [ga: ga, w: w, dir: dir, pkg: pkg]
}
project.setResolvedArtifacts(finalArtifacts)
log.info("android: ${wanted.size()} Android-graph artifacts (${libraries.size()} AARs) in ${System.currentTimeMillis() - t0} ms")

// ---------------------------------------------------------------------------------------------
// 3. aapt1 compatibility: library res/ is written for AAPT2 and a newer framework
// ---------------------------------------------------------------------------------------------
// Rules (applied to src/main/res -> target/android/app-res and to each library res/ -> <aar dir>/res-aapt1):
//  * res dirs qualified -vNN with NN > 29 are dropped (they target APIs newer than framework-res 29)
//  * raw/ and non-XML files are copied unchanged
//  * <id name="x"/>                          -> <item type="id" name="x"/>   (AAPT2 shorthand)
//  * <dimen name="x">30%</dimen>              -> <item type="dimen" name="x">30%</item>
//  * <macro name="m">v</macro> + @macro/m     -> v inlined, macro dropped     (AAPT2 macros)
//  * <aapt:attr name="a"><x/></aapt:attr>     -> x extracted to its own file, a="@type/file"  (inline XML)
//  * <attr name="android:a" format=".."/> in a declare-styleable -> format/enum children dropped
//  * android:a unknown to framework API 29 (e.g. lStar):
//      - in a declare-styleable: replaced by a local attr android_a, so the generated
//        R.styleable.Foo_android_a field the library code reads still exists (never set -> default)
//      - <item name="android:a"> in styles and android:a="..." in XML files: removed
final int COMPAT_RULES_VERSION = 3   // bump when the rules change
final int MAX_FRAMEWORK_API = 29
final String AAPT_NS = 'http://schemas.android.com/aapt'

// Public attrs of the framework we compile against (aapt dump, cached per framework-res.apk).
File fwRes = new File(cfg.androidFrameworkRes)
File fwAttrsFile = new File(androidOut, 'framework-attrs.txt')
if (!fwAttrsFile.isFile() || fwAttrsFile.lastModified() < fwRes.lastModified()) {
    def p = new ProcessBuilder([cfg.androidAapt ?: 'aapt', 'dump', 'resources', fwRes.path]).redirectErrorStream(true).start()
    def attrs = new TreeSet()
    p.inputStream.eachLine('UTF-8') { line ->
        def m = (line =~ /^\s*spec resource 0x[0-9a-f]+ android:attr\/([^:]+): flags=0x([0-9a-f]+)/)
        if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) attrs << m.group(1)
    }
    if (p.waitFor() != 0 || attrs.isEmpty()) throw new IllegalStateException("aapt dump resources $fwRes failed")
    androidOut.mkdirs()
    fwAttrsFile.text = attrs.join('\n') + '\n'
}
Set<String> fwAttrs = fwAttrsFile.readLines().findAll { it } as Set

def xmlText = { org.w3c.dom.Node node ->
    def t = TransformerFactory.newInstance().newTransformer()
    t.setOutputProperty(OutputKeys.ENCODING, 'UTF-8')
    def sw = new StringWriter()
    t.transform(new DOMSource(node), new StreamResult(sw))
    sw.toString()
}

// Extract AAPT2 inline resources (<aapt:attr>) into sibling files (name -> XML into `extracted`),
// the way AAPT2 does; returns the rewritten outer XML.
def extractInline = { String text, String dirName, String baseName, Map<String, String> extracted ->
    def dbf = DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = true
    def doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8')))
    def rootNs = [:]
    def attrs = doc.documentElement.attributes
    for (int i = 0; i < attrs.length; i++) {
        def at = attrs.item(i)
        if (at.nodeName.startsWith('xmlns:') && at.nodeValue != AAPT_NS) rootNs[at.nodeName] = at.nodeValue
    }
    int counter = 0
    String type = dirName.split('-')[0]
    def walk
    walk = { Element el ->
        def kids = []
        for (def c = el.firstChild; c != null; c = c.nextSibling) if (c instanceof Element) kids << c
        kids.each { Element c ->
            if (c.namespaceURI == AAPT_NS && c.localName == 'attr') {
                Element inner = null
                for (def k = c.firstChild; k != null; k = k.nextSibling) if (k instanceof Element) { inner = k; break }
                if (inner == null) throw new IllegalStateException("empty aapt:attr in $dirName/$baseName")
                walk(inner)
                String name = "${baseName}__inline${counter++}"
                def sub = dbf.newDocumentBuilder().newDocument()
                Element copy = (Element) sub.importNode(inner, true)
                sub.appendChild(copy)
                rootNs.each { k, v -> copy.setAttributeNS('http://www.w3.org/2000/xmlns/', k, v) }
                extracted[name] = xmlText(sub)
                String attrName = c.getAttribute('name')
                String prefix = attrName.contains(':') ? attrName.split(':')[0] : null
                String ns = prefix ? el.lookupNamespaceURI(prefix) : null
                el.setAttributeNS(ns, attrName, "@${type}/${name}")
                el.removeChild(c)
            } else {
                walk(c)
            }
        }
    }
    walk(doc.documentElement)
    xmlText(doc)
}

// sha-256 over the paths, sizes and mtimes of all files below the given roots
def treeFingerprint = { List<File> dirs, String extra ->
    def digest = MessageDigest.getInstance('SHA-256')
    digest.update(extra.getBytes('UTF-8'))
    dirs.each { root ->
        List<File> all = []
        if (root.isFile()) all << root else if (root.isDirectory()) root.eachFileRecurse { all << it }
        all.sort().each { f -> digest.update("${f.path}|${f.length()}|${f.lastModified()}\n".getBytes('UTF-8')) }
    }
    digest.digest().encodeHex().toString()
}

Set<String> fakeAttrs = new TreeSet()
// Rewrites res dir src into dst (files whose content did not change keep their mtime; cached by a stamp).
def aapt1Compat = { File src, File dst, String what ->
    File stamp = new File(dst.path + '.stamp')
    File fakeList = new File(dst.path + '.fake-attrs')
    String key = treeFingerprint([src], "rules=$COMPAT_RULES_VERSION fw=${fwAttrsFile.length()}")
    if (stamp.isFile() && stamp.text == key && dst.isDirectory()) {
        fakeAttrs.addAll(fakeList.readLines().findAll { it })
        return dst
    }
    stamp.delete()
    Set<String> fakes = new TreeSet()
    Map<String, String> macros = [:]
    src.listFiles().findAll { it.isDirectory() && it.name.startsWith('values') }.each { d ->
        d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
            (f.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        }
    }
    def expandMacros = { String t ->
        for (int i = 0; i < 10 && t.contains('@macro/'); i++) {
            t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
        }
        if (t.contains('@macro/')) throw new IllegalStateException("unresolved @macro in $what")
        t
    }
    Map<String, byte[]> outputs = [:]   // relative path -> content
    src.listFiles().findAll { it.isDirectory() }.sort().each { d ->
        def api = (d.name =~ /-v(\d+)(?:-|$)/)
        if (api.find() && api.group(1).toInteger() > MAX_FRAMEWORK_API) return
        d.listFiles().findAll { it.isFile() }.sort().each { f ->
            String rel = "${d.name}/${f.name}"
            if (!f.name.endsWith('.xml') || d.name.startsWith('raw')) { outputs[rel] = f.bytes; return }
            String t = expandMacros(f.getText('UTF-8'))
            if (d.name.startsWith('values')) {
                t = t.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>\s*/, '')
                t = t.replaceAll(/<id(\s[^>]*?)\/>/, '<item type="id"$1/>')
                t = t.replaceAll(/(?s)<id(\s[^>]*?)>(.*?)<\/id>/, '<item type="id"$1>$2</item>')
                t = t.replaceAll(/<dimen(\s[^>]*)>(\s*[-0-9.]+%p?\s*)<\/dimen>/, '<item type="dimen"$1>$2</item>')
                t = t.replaceAll(/(?s)<attr(\s[^>]*?)name="android:([A-Za-z0-9_]+)"([^>]*?)(\/>|>.*?<\/attr>)/) { all, pre, name, post, end ->
                    if (name in fwAttrs) return "<attr name=\"android:$name\"/>"
                    fakes << name
                    return "<attr name=\"android_$name\"/>"
                }
                t = t.replaceAll(/(?s)<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(\/>|>.*?<\/item>)/) { all, name, rest ->
                    name in fwAttrs ? all : ''
                }
            } else {
                t = t.replaceAll(/\sandroid:([A-Za-z0-9_]+)\s*=\s*"[^"]*"/) { all, name -> name in fwAttrs ? all : '' }
                if (t.contains(AAPT_NS)) {
                    Map<String, String> extracted = [:]
                    t = extractInline(t, d.name, f.name.replaceFirst(/\.xml$/, ''), extracted)
                    extracted.each { n, x -> outputs["${d.name}/${n}.xml"] = x.getBytes('UTF-8') }
                }
            }
            outputs[rel] = t.getBytes('UTF-8')
        }
    }
    // Sync dst with outputs: unchanged files keep their mtime, stale files go.
    outputs.each { rel, bytes ->
        File out = new File(dst, rel)
        if (!out.isFile() || !Arrays.equals(out.bytes, bytes)) { out.parentFile.mkdirs(); out.bytes = bytes }
    }
    if (dst.isDirectory()) {
        List<File> stale = []
        dst.eachFileRecurse { if (it.isFile() && !outputs.containsKey(dst.toPath().relativize(it.toPath()).toString())) stale << it }
        stale.each { it.delete() }
    }
    fakeList.text = fakes.join('\n') + '\n'
    fakeAttrs.addAll(fakes)
    stamp.text = key
    return dst
}

// ---------------------------------------------------------------------------------------------
// 4. aapt
// ---------------------------------------------------------------------------------------------
File manifest = new File(cfg.androidManifest)
String appPackage = (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
if (appPackage == null) throw new IllegalStateException("no package attribute in $manifest")

List<Map> resLibraries = libraries.findAll { it.w.scope != 'test' }
List<File> resDirs = []
File appRes = new File(cfg.androidResDir)
// The app's own res goes through the same rewriting (AAPT2-era sources: aapt:attr in vector drawables,
// API 30+ attributes in themes, ...); aapt messages are mapped back to src/main/res below.
File appResCompat = new File(androidOut, 'app-res')
if (appRes.isDirectory()) resDirs << aapt1Compat(appRes, appResCompat, 'src/main/res')
resLibraries.each { l ->
    File r = new File(l.dir, 'res')
    if (r.isDirectory() && r.list().length > 0) resDirs << aapt1Compat(r, new File(l.dir, 'res-aapt1'), l.ga)
}
// Lowest-priority generated res dir:
//  * every @+id/x of every res dir as <item type="id"/>: aapt1, unlike AAPT2, rejects @id/x used
//    before (or in another file than) the @+id/x that creates it
//  * stand-ins for framework attrs newer than API 29 (see aapt1Compat)
File compatRes = new File(androidOut, 'compat-res')
Set<String> ids = new TreeSet()
resDirs.each { r -> r.eachFileRecurse { f -> if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /@\+id\/([A-Za-z0-9_.]+)/).each { all, n -> ids << n } } }
String formats = 'reference|string|integer|boolean|color|float|dimension|fraction'
String compatXml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        (ids.collect { "    <item type=\"id\" name=\"$it\"/>" } +
         fakeAttrs.collect { "    <attr name=\"android_$it\" format=\"$formats\"/>" }).join('\n') + '\n</resources>\n'
File compatFile = new File(compatRes, 'values/compat.xml')
if (!compatFile.isFile() || compatFile.getText('UTF-8') != compatXml) {   // keep the mtime stable when unchanged
    compatFile.parentFile.mkdirs()
    compatFile.setText(compatXml, 'UTF-8')
}
resDirs << compatRes
List<File> assetDirs = []
File appAssets = new File(cfg.androidAssetsDir)
if (appAssets.isDirectory()) assetDirs << appAssets
resLibraries.each { l -> File a = new File(l.dir, 'assets'); if (a.isDirectory() && a.list().length > 0) assetDirs << a }

// Library packages whose code reads their R class at run time.
Map<String, List<Map>> rPackages = resLibraries.findAll { it.pkg && it.pkg != appPackage && usesOwnR(it.dir, it.pkg) }.groupBy { it.pkg }
// 'rtxt' (default): aapt writes the app's R.java and R.txt; each library R.java is then generated with
//                   only the symbols of that library's own R.txt, ids taken from the app's R.txt
//                   (what the Android Gradle plugin does; ~20x less Java to compile than 'aapt').
// 'aapt':           aapt --extra-packages writes the full R.java once per library package.
String libraryR = cfg.androidLibraryR ?: 'rtxt'

File apk = new File(androidOut, 'resources.ap_')
List<String> cmd = [cfg.androidAapt ?: 'aapt', 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', manifest.path, '-I', cfg.androidFrameworkRes,
                    '-J', rJavaDir.path, '-F', apk.path, '--output-text-symbols', androidOut.path]
resDirs.each { cmd += ['-S', it.path] }
assetDirs.each { cmd += ['-A', it.path] }
// Other package names whose R the app's sources import (the app's own resources under a second name).
List<String> extraPackages = (cfg.androidExtraPackages ?: '').split(/[,:\s]+/).findAll { it }
if (libraryR == 'aapt') extraPackages += rPackages.keySet()
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]

// Writes <pkg>/R.java holding the symbols listed in the libraries' R.txt files, values from the app's R.txt.
def writeLibraryR = { String pkg, List<Map> libs, Map<String, List<String>> appSymbols, List<String> missing ->
    Map<String, Map<String, String>> byType = new TreeMap()
    libs.each { l ->
        File rtxt = new File(l.dir, 'R.txt')
        if (!rtxt.isFile()) return
        rtxt.eachLine('UTF-8') { line ->
            def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) /)
            if (!m.find()) return
            String jt = m.group(1), type = m.group(2), name = m.group(3)
            def v = appSymbols["$type $name"]
            String value
            if (v != null && v[0] == jt) value = v[1]
            else { missing << "${pkg}.R.${type}.${name}"; value = jt == 'int' ? '0' : '{}' }
            byType.computeIfAbsent(type) { new TreeMap() }[name] = jt + '|' + value
        }
    }
    File out = new File(rJavaDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.withWriter('UTF-8') { w ->
        w << "/* Generated by tools/android.groovy from the library's R.txt and the app's R.txt. */\n"
        w << "package $pkg;\n\npublic final class R {\n    private R() {}\n"
        byType.each { type, fields ->
            w << "    public static final class $type {\n        private $type() {}\n"
            fields.each { name, jv ->
                def (jt, value) = jv.split('\\|', 2)
                w << "        public static $jt $name = $value;\n"
            }
            w << "    }\n"
        }
        w << "}\n"
    }
}

// Up-to-date check: the command line plus every input file's path, size and mtime.
String fingerprint = treeFingerprint([manifest] + resDirs + assetDirs, (cmd + rPackages.keySet()).join('\u0000'))
File stampFile = new File(androidOut, 'aapt.stamp')
if (stampFile.isFile() && stampFile.text == fingerprint && apk.isFile() && rJavaDir.isDirectory()) {
    log.info('android: resources up to date')
} else {
    long t1 = System.currentTimeMillis()
    stampFile.delete()
    rJavaDir.deleteDir()
    rJavaDir.mkdirs()
    androidOut.mkdirs()
    File aaptLog = new File(androidOut, 'aapt.log')
    new File(androidOut, 'aapt.cmd').text = cmd.collect { it.contains(' ') ? "'$it'" : it }.join(' \\\n  ') + '\n'
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(aaptLog).start()
    int rc = proc.waitFor()
    if (rc != 0) {
        def lines = aaptLog.readLines().collect { it.replace(appResCompat.path, appRes.path) }
        log.error(lines.takeRight(60).join('\n'))
        throw new IllegalStateException("aapt failed (exit $rc); full output in $aaptLog, command in ${new File(androidOut, 'aapt.cmd')}")
    }
    if (libraryR != 'aapt') {
        Map<String, List<String>> appSymbols = [:]
        new File(androidOut, 'R.txt').eachLine('UTF-8') { line ->
            def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
            if (m.find()) appSymbols["${m.group(2)} ${m.group(3)}"] = [m.group(1), m.group(4)]
        }
        List<String> missing = []
        rPackages.each { pkg, libs -> writeLibraryR(pkg, libs, appSymbols, missing) }
        // Symbols of resources that exist only in dropped -v30+ dirs: kept as id 0 so linking never fails.
        new File(androidOut, 'R-missing.txt').text = missing.join('\n') + '\n'
        if (missing) log.info("android: ${missing.size()} library R fields have no resource (only in dropped -vNN>29 dirs?), set to 0; see ${new File(androidOut, 'R-missing.txt')}")
    }
    stampFile.text = fingerprint
    log.info("android: aapt packaged ${resDirs.size()} res dirs, R for ${1 + rPackages.size()} packages ($libraryR) in ${System.currentTimeMillis() - t1} ms")
}
project.addCompileSourceRoot(rJavaDir.path)

// ---------------------------------------------------------------------------------------------
// 5. Robolectric (binary resources): keys read by org.robolectric.internal.DefaultManifestFactory
// ---------------------------------------------------------------------------------------------
File testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_merged_manifest', manifest.absolutePath)
props.setProperty('android_resource_apk', apk.absolutePath)
props.setProperty('android_custom_package', appPackage)
testConfig.withWriter('UTF-8') { props.store(it, 'generated by tools/android.groovy') }
