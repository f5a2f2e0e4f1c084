// Build step run by gmavenplus in the initialize phase.
// 1. Resolves the AAR and jar dependencies as Gradle would (highest version wins, a Gradle POM's
//    dependencyManagement counted as constraints, exact ranges as plain versions), unpacks each AAR
//    and puts its classes.jar and libs/*.jar on the compile and test class path.
// 2. Lays the sources that build/sources.txt lists under target/src-list (links), so that
//    Kotlin and javac compile exactly that list.
// 3. Merges the library manifests into the app's, runs aapt on the app's and the libraries'
//    resources, and compiles an R class for each library package and for the app's R packages.
import org.eclipse.aether.artifact.DefaultArtifact as AArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.util.version.GenericVersionScheme
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.*
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
target.mkdirs()
def repoSystem = session.container.lookup(org.eclipse.aether.RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def scheme = new GenericVersionScheme()
def newer = { String a, String b -> b == null || scheme.parseVersion(a).compareTo(scheme.parseVersion(b)) > 0 }
def plain = { String v ->
    if (v == null) return null
    v = v.trim()
    if (v.startsWith('[') || v.startsWith('(')) v = v.substring(1, v.length() - 1).split(',')[0].trim()
    v
}

// ---- 1. the dependency graph ----
def descCache = [:]
def describe = { String g, String a, String v ->
    def key = "$g:$a:$v"
    if (!descCache.containsKey(key)) {
        try {
            descCache[key] = repoSystem.readArtifactDescriptor(repoSession,
                    new ArtifactDescriptorRequest(new AArtifact(g, a, 'pom', v), repos, null))
        } catch (e) { log.warn("no POM for $key: ${e.message}"); descCache[key] = null }
    }
    descCache[key]
}
def skipGroups = ['org.robolectric', 'junit', 'org.hamcrest']
def resolveGraph = { List roots ->
    def chosen = [:] as LinkedHashMap   // g:a -> version
    roots.each { r -> if (newer(r.version, chosen[r.key])) chosen[r.key] = r.version }
    def changed = true
    while (changed) {
        changed = false
        def constraints = [:]
        for (ga in new ArrayList(chosen.keySet())) {
            def (g, a) = ga.split(':')
            def d = describe(g, a, chosen[ga])
            if (d == null) continue
            d.dependencies.each { dep ->
                if (dep.optional || !(dep.scope in ['compile', 'runtime', ''])) return
                def art = dep.artifact
                if (art.groupId in skipGroups) return
                def k = "${art.groupId}:${art.artifactId}"
                def v = plain(art.version)
                if (v && newer(v, chosen[k])) { chosen[k] = v; changed = true }
            }
            d.managedDependencies.each { dep ->
                def art = dep.artifact
                def k = "${art.groupId}:${art.artifactId}"
                def v = plain(art.version)
                if (v && newer(v, constraints[k])) constraints[k] = v
            }
        }
        constraints.each { k, v -> if (chosen.containsKey(k) && newer(v, chosen[k])) { chosen[k] = v; changed = true } }
    }
    chosen
}
def declared = project.dependencies.findAll { it.groupId != 'org.robolectric' && !(it.groupId in skipGroups) }
def rootsOf = { deps -> deps.collect { [key: "${it.groupId}:${it.artifactId}".toString(), version: it.version] } }
def mainGraph = resolveGraph(rootsOf(declared.findAll { it.scope in [null, 'compile', 'runtime'] }))
def fullGraph = resolveGraph(rootsOf(declared.findAll { it.scope != 'provided' }))

def packagingOf = { String g, String a, String v ->
    try {
        def pom = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new AArtifact(g, a, 'pom', v), repos, null)).artifact.file
        def m = (pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/)
        m.find() ? m.group(1) : 'jar'
    } catch (e) { 'jar' }
}
def fetch = { String g, String a, String ext, String v ->
    try { repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new AArtifact(g, a, ext, v), repos, null)).artifact.file }
    catch (e) { null }
}
def aarDir = new File(target, 'aars')
def libs = []          // [dir, manifest, package]
def added = [] as LinkedHashSet
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
fullGraph.each { ga, v ->
    def (g, a) = ga.split(':')
    def scope = mainGraph.containsKey(ga) ? 'compile' : 'test'
    def pkg = packagingOf(g, a, v)
    def file = pkg == 'aar' ? fetch(g, a, 'aar', v) : fetch(g, a, 'jar', v)
    if (file == null && pkg != 'aar') file = fetch(g, a, 'aar', v)
    if (file == null) return       // a Gradle metadata root with no file of its own
    def jars = []
    if (file.name.endsWith('.aar')) {
        def dir = new File(aarDir, "$g-$a-$v")
        if (!new File(dir, '.done').exists()) {
            dir.deleteDir(); dir.mkdirs()
            new ZipFile(file).withCloseable { z ->
                z.entries().each { e ->
                    def out = new File(dir, e.name)
                    if (e.directory) { out.mkdirs(); return }
                    out.parentFile.mkdirs()
                    out.withOutputStream { o -> z.getInputStream(e).withCloseable { o << it } }
                }
            }
            new File(dir, '.done').text = ''
        }
        if (new File(dir, 'classes.jar').exists()) jars << new File(dir, 'classes.jar')
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jars << it }
        def mf = new File(dir, 'AndroidManifest.xml')
        def pm = mf.exists() ? (mf.text =~ /package="([^"]+)"/) : null
        libs << [dir: dir, manifest: mf, pkg: pm != null && pm.find() ? pm.group(1) : null, scope: scope]
    } else jars << file
    jars.eachWithIndex { j, i ->
        def art = new org.apache.maven.artifact.DefaultArtifact(g, i == 0 ? a : "$a-lib$i", v, scope, 'jar', null,
                jarHandler)
        art.file = j
        added << art
    }
}
def keys = added.collect { "${it.groupId}:${it.artifactId}" } as Set
def kept = project.artifacts.findAll { !("${it.groupId}:${it.artifactId}" in keys) && it.type != 'aar' }
project.setResolvedArtifacts((kept + added) as LinkedHashSet)

// ---- 2. the source list ----
def srcList = new File(target, 'src-list')
srcList.deleteDir(); srcList.mkdirs()
def link = { File from, String rel ->
    def to = new File(srcList, rel)
    to.parentFile.mkdirs()
    if (!to.exists()) Files.createSymbolicLink(to.toPath(), from.toPath())
}
def javaRoot = new File(base, 'src/main/java')
def lists = [new File(base, 'build/sources.txt')]
def extraList = session.userProperties['extra.sources'] ?: project.properties['extra.sources']
if (extraList) lists << new File(base, extraList)
lists.collectMany { it.readLines() }.each { line ->
    line = line.trim()
    if (!line || line.startsWith('#')) return
    def f = new File(base, line)
    if (!f.exists()) throw new IllegalStateException("the source list names a missing path: $line")
    def root = line == 'src/main/java' || line.startsWith('src/main/java/') ? javaRoot : base
    if (f.isDirectory()) f.eachFileRecurse(groovy.io.FileType.FILES) { if (it.name ==~ /.*\.(kt|java)/) link(it, root.toPath().relativize(it.toPath()).toString()) }
    else link(f, root.toPath().relativize(f.toPath()).toString())
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(srcList.path)
// the stand-in servers of stubs/server run beside the app in runs and tests only
if (new File(base, 'stubs/server').exists()) project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

// ---- 3. manifest, resources and R ----
def gen = new File(target, 'android')
gen.mkdirs()
def appPkg = 'com.belrano.app'
def appManifest = new File(base, 'src/main/AndroidManifest.xml').text
def extra = new StringBuilder()
libs.each { l ->
    if (!l.manifest.exists()) return
    def t = l.manifest.text.replace('${applicationId}', appPkg)
    def app = (t =~ /(?s)<application[^>]*?(?:\/>|>(.*?)<\/application>)/)
    if (app.find() && app.group(1)) extra << app.group(1).replaceAll(/android:name="\./, "android:name=\"${l.pkg}.").replaceAll(/\stools:\w+="[^"]*"/, '')
}

// framework attributes that aapt's framework-res.apk knows (aapt v1, API 29)
def frameworkRes = project.properties['framework.res']
def known = new File(gen, 'framework-attrs.txt')
if (!known.exists()) {
    def p = ['aapt', 'dump', 'resources', frameworkRes].execute()
    def names = [] as TreeSet
    p.inputStream.eachLine { def m = (it =~ /android:attr\/(\w+)/); if (m.find()) names << m.group(1) }
    p.waitFor()
    known.text = names.join('\n')
}
def attrs = known.readLines() as Set
def libEntries = extra.toString().replaceAll(/android:(\w+)="[^"]*"/) { all, n -> n in attrs ? all : '' }
// as the manifest merger does, services of one name (Firebase's ComponentDiscoveryService) become one with all meta-data
def svc = /(?s)<service\s+android:name="([^"]+)"([^>]*)(?<!\/)>(.*?)<\/service>/
def svcBodies = [:]
(libEntries =~ svc).each { all, n, a, body -> svcBodies[n] = (svcBodies[n] ?: '') + body }
def svcDone = [] as Set
libEntries = libEntries.replaceAll(svc) { all, n, a, body -> svcDone.add(n) ? "<service android:name=\"$n\"$a>${svcBodies[n]}</service>" : '' }
def merged = appManifest.replaceFirst(/<\/application>/, java.util.regex.Matcher.quoteReplacement(libEntries + '</application>'))
new File(gen, 'AndroidManifest.xml').text = merged
def resDirs = []
libs.each { l ->
    def res = new File(l.dir, 'res')
    if (!res.exists() || !res.list()) return
    def fixed = new File(l.dir, 'res-aapt')
    if (!new File(l.dir, '.res-done').exists()) {
        fixed.deleteDir()
        def macros = [:]    // aapt2 macros, inlined for aapt v1
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (f.name.endsWith('.xml')) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v }
        }
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def vm = (f.parentFile.name =~ /-v(\d+)/)
            if (vm.find() && vm.group(1).toInteger() > 29) return   // newer than aapt's framework-res
            def out = new File(fixed, res.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), out.toPath()); return }
            def t = f.text
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '').replaceAll(/@macro\/(\w+)/) { all, n -> macros[n] ?: all }
            t = t.replaceAll(/<attr format="[^"]*" name="(android:\w+)"/, '<attr name="$1"')
            t = t.replaceAll(/<font name="([^"]+)">([^<]*)<\/font>/, '<item type="font" name="$1">$2</item>')
            t = t.replaceAll(/(<dimen name="[^"]+">)[\d.]+%<\/dimen>/, '$10dp</dimen>')   // aapt v1 takes no fraction dimens
            if (!f.parentFile.name.startsWith('values')) t = t.replace('"@id/', '"@+id/')
            t = t.replaceAll(/android:(\w+)="[^"]*"/) { all, n -> n in attrs || n in ['name', 'id'] ? all : '' }
            t = t.replaceAll(/(?s)<item name="android:(\w+)"[^>]*>.*?<\/item>/) { all, n -> n in attrs ? all : '' }
            t = t.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, n -> n in attrs ? all : '' }
            out.text = t
        }
        new File(l.dir, '.res-done').text = ''
    }
    resDirs << fixed
}
def appRes = new File(base, 'src/main/res')
def rJava = new File(gen, 'r')
def rPackages = new File(base, 'build/r-packages.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }
def libPkgs = libs.findAll { it.pkg && new File(it.dir, 'R.txt').exists() && it.pkg != appPkg }
def stamp = new File(gen, 'stamp')
def inputs = ([new File(base, 'src/main/AndroidManifest.xml'), new File(base, 'build/r-packages.txt')] +
        (appRes.exists() ? appRes.listFiles().collectMany { d -> d.listFiles()?.toList() ?: [] } : []))
def newest = inputs.collect { it.lastModified() }.max() ?: 0
def sig = "$newest ${libs*.dir*.name} ${inputs.size()}"
if (!stamp.exists() || stamp.text != sig || !new File(target, 'r-classes/com/belrano/app/R.class').exists()) {
    rJava.deleteDir(); rJava.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', new File(gen, 'AndroidManifest.xml').path,
               '-I', frameworkRes, '-J', rJava.path, '--output-text-symbols', gen.path,
               '-F', new File(gen, 'resources.ap_').path]
    if (rPackages) cmd += ['--extra-packages', rPackages.join(':')]
    if (appRes.exists()) cmd += ['-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    def p = cmd.execute()
    def err = new StringBuilder()
    p.consumeProcessOutput(err, err)
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")
    // each library's R, from its R.txt with the ids that aapt gave
    def ids = [:]
    new File(gen, 'R.txt').eachLine { def p2 = it.split(' ', 4); if (p2.length == 4) ids["${p2[1]} ${p2[2]}"] = it }
    libPkgs.each { l ->
        def byType = [:].withDefault { [] }
        new File(l.dir, 'R.txt').eachLine { line ->
            def p2 = line.split(' ', 4)
            if (p2.length < 4) return
            def cur = ids["${p2[1]} ${p2[2]}"]
            if (cur == null) return
            def q = cur.split(' ', 4)
            byType[p2[1]] << (q[0] == 'int[]' ? "public static final int[] ${q[2]} = ${q[3]};" : "public static final int ${q[2]} = ${q[3]};")
        }
        def sb = new StringBuilder("package ${l.pkg};\npublic final class R {\n")
        byType.each { t, fields -> sb << "public static final class $t {\n" << fields.join('\n') << '\n}\n' }
        sb << '}\n'
        def out = new File(rJava, l.pkg.replace('.', '/') + '/R.java')
        out.parentFile.mkdirs()
        if (!out.exists()) out.text = sb.toString()
    }
    // compile the R classes into target/r-classes, which goes on the class path
    def rOut = new File(target, 'r-classes'); rOut.deleteDir(); rOut.mkdirs()
    def files = []
    rJava.eachFileRecurse(groovy.io.FileType.FILES) { if (it.name.endsWith('.java')) files << it.path }
    def javac = javax.tools.ToolProvider.systemJavaCompiler
    def argsFile = new File(gen, 'r-files.txt'); argsFile.text = files.join('\n')
    if (javac.run(null, null, null, '-nowarn', '-d', rOut.path, '@' + argsFile.path) != 0) throw new IllegalStateException('javac failed on R')
    stamp.text = sig
}
def rArt = new org.apache.maven.artifact.DefaultArtifact(appPkg, 'R', '1', 'compile', 'jar', null, jarHandler)
rArt.file = new File(target, 'r-classes')
project.setResolvedArtifacts(([rArt] + project.artifacts) as LinkedHashSet)
// classes of an earlier build whose source left the list must not stay on the class path
new File(target, 'classes').deleteDir()
// test resources filtered with these
project.properties['android.merged.manifest'] = new File(gen, 'AndroidManifest.xml').path
project.properties['android.resource.apk'] = new File(gen, 'resources.ap_').path
