// The Android part of the Maven build, run by gmavenplus at `initialize`.
// 1. Collects one graph from the plain dependencies and the AAR lists (android.aars, android.test.aars) with the
//    pom's dependencyManagement; where a library ends up at two versions the highest is pinned, as Gradle does.
// 2. Downloads each node as .aar or .jar (by its pom's packaging), unpacks the AARs into target/aars and hands
//    Maven each AAR as its classes.jar (plus libs/*.jar), so kotlinc, javac and surefire see them.
// 3. Runs aapt over src/main/res and the libraries' res: target/aapt/resources.ap_, the libraries' R classes in
//    target/generated-sources/aapt, and Robolectric's com/android/tools/test_config.properties.
//    aapt's com/lorronix/R.java must equal the committed one, which is what gets compiled.
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.resolution.ArtifactRequest

import java.util.zip.ZipFile

def system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def base = project.basedir
def target = new File(project.build.directory)

// ---- 1. one graph -------------------------------------------------------------------------------------------
def managedModel = (project.dependencyManagement?.dependencies ?: []).findAll { it.scope != 'import' }
def managedVersion = managedModel.collectEntries { [(it.groupId + ":" + it.artifactId): it.version] }
def toDependency = { g, a, v, String scope, exclusions = [], String ext = 'jar' ->
    new Dependency(new DefaultArtifact(g, a, '', ext, v), scope, false,
            exclusions.collect { new Exclusion(it.groupId, it.artifactId, '*', '*') })
}
// Gradle-written poms name some AARs with <type>aar</type>: management is keyed by extension, so manage both.
def bothTypes = { g, a, v, String scope, exclusions = [] ->
    ['jar', 'aar'].collect { toDependency(g, a, v, scope, exclusions, it) }
}
def managed = managedModel.collectMany { bothTypes(it.groupId, it.artifactId, it.version, it.scope, it.exclusions) }

def roots = project.dependencies.collect { d ->
    new Dependency(new DefaultArtifact(d.groupId, d.artifactId, d.classifier ?: '', 'jar', d.version),
            d.scope ?: 'compile', false, d.exclusions.collect { new Exclusion(it.groupId, it.artifactId, '*', '*') })
}
def aarRoots = { String property, String scope ->
    (project.properties[property] ?: '').split(',')*.trim().findAll().collect { coordinate ->
        def (g, a, v) = (coordinate.split(':') as List) + [null]
        v = v ?: managedVersion[g + ":" + a]
        if (!v) throw new IllegalStateException("no version for $coordinate")
        toDependency(g, a, v, scope)
    }
}
roots += aarRoots('android.aars', 'compile') + aarRoots('android.test.aars', 'test')

def collect = { Map pins, boolean dirty ->
    def s = new DefaultRepositorySystemSession(repoSession)
    if (dirty) s.setDependencyGraphTransformer(null)
    def request = new CollectRequest()
    request.repositories = repos
    roots.each { request.addDependency(it) }
    request.managedDependencies = managed + pins.collectMany { k, v ->
        def (g, a) = k.split(':'); bothTypes(g, a, v, null)
    }
    system.collectDependencies(s, request).root
}
def walk = { root, Closure visit ->
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def queue = new ArrayDeque([root])
    while (!queue.isEmpty()) {
        def node = queue.poll()
        if (!seen.add(node)) continue
        if (node.dependency) visit(node)
        queue.addAll(node.children)
    }
}

def pins = [:]
for (round in 1..8) {
    def highest = [:]
    walk(collect(pins, true)) { node ->
        def a = node.artifact
        def key = a.groupId + ":" + a.artifactId
        if (!highest[key] || new ComparableVersion(a.version) > new ComparableVersion(highest[key])) highest[key] = a.version
    }
    def next = highest.findAll { !managedVersion.containsKey(it.key) }
    if (next == pins) break
    pins = next
}

// ---- 2. download, unpack, hand to Maven -----------------------------------------------------------------------
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def mavenArtifacts = new LinkedHashSet()
def aars = []   // [dir, scope] in graph order
def addArtifact = { g, a, v, scope, classifier, File file ->
    def artifact = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier, handler)
    artifact.file = file
    artifact.resolved = true
    mavenArtifacts << artifact
}
def resolve = { g, a, classifier, ext, v ->
    system.resolveArtifact(repoSession,
            new ArtifactRequest(new DefaultArtifact(g, a, classifier ?: '', ext, v), repos, null)).artifact.file
}
walk(collect(pins, false)) { node ->
    def a = node.artifact
    // Gradle publishes `implementation` dependencies as runtime scope; kotlinc needs them too (supertypes, Icons).
    def scope = (node.dependency.scope ?: 'compile').replace('runtime', 'compile')
    def packaging = new XmlSlurper().parse(resolve(a.groupId, a.artifactId, '', 'pom', a.version)).packaging.text() ?: 'jar'
    if (packaging == 'pom') return
    if (packaging != 'aar') {
        addArtifact(a.groupId, a.artifactId, a.version, scope, a.classifier ?: null,
                resolve(a.groupId, a.artifactId, a.classifier, a.extension, a.version))
        return
    }
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.isDirectory()) {
        def zip = new ZipFile(resolve(a.groupId, a.artifactId, '', 'aar', a.version))
        zip.entries().findAll { !it.directory }.each { entry ->
            def n = entry.name
            if (n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('res/')
                    || n.startsWith('assets/') || (n.startsWith('libs/') && n.endsWith('.jar'))) {
                def out = new File(dir, n)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(entry).bytes
            }
        }
        zip.close()
        dir.mkdirs()
    }
    if (aars.any { it.dir == dir }) return
    aars << [dir: dir, scope: scope]
    def jars = [new File(dir, 'classes.jar')] + ((new File(dir, 'libs').listFiles() ?: []) as List).sort()
    jars.findAll { it.isFile() }.eachWithIndex { jar, i ->
        addArtifact(a.groupId, a.artifactId, a.version, scope, i == 0 ? null : "lib$i", jar)
    }
}
project.setResolvedArtifacts(mavenArtifacts)
log.info("android: ${mavenArtifacts.size()} artifacts, ${aars.size()} AARs, ${pins.size()} pinned versions")

// ---- 3. aapt --------------------------------------------------------------------------------------------------
def aaptDir = new File(target, 'aapt')
def run = { List cmd ->
    def proc = cmd.collect { it.toString() }.execute()
    def out = new StringBuilder()
    proc.consumeProcessOutput(out, out)
    if (proc.waitFor() != 0) throw new IllegalStateException("failed: ${cmd.join(' ')}\n$out")
}
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

// framework-res is API 29; androidx.core needs android:lStar (API 31) at its real id.
def ext = new File(aaptDir, 'framework-ext')
new File(ext, 'res/values').mkdirs()
new File(ext, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
new File(ext, 'res/values/public.xml').text = '''<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
'''
def extApk = new File(ext, 'framework-ext.apk')
run(['aapt', 'package', '-f', '-x', '-M', new File(ext, 'AndroidManifest.xml'), '-S', new File(ext, 'res'), '-F', extApk])

// Library res, made readable by aapt 1: no qualifier above API 29, no <id> tag.
def resDirs = []
def packages = []
aars.eachWithIndex { aar, i ->
    def manifest = new File(aar.dir, 'AndroidManifest.xml')
    def rTxt = new File(aar.dir, 'R.txt')
    if (manifest.isFile() && rTxt.isFile() && rTxt.size() > 0) {
        packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
    }
    def res = new File(aar.dir, 'res')
    if (!res.isDirectory()) return
    def copy = new File(aaptDir, "res/${aar.dir.name}")
    if (!copy.isDirectory()) {
        res.eachDir { qualified ->
            if (qualified.name.split('-').any { (it =~ /^v(\d+)$/).find() && (it.substring(1) as int) > 29 }) return
            qualified.eachFile { file ->
                def out = new File(copy, "${qualified.name}/${file.name}")
                out.parentFile.mkdirs()
                if (qualified.name.startsWith('values') && file.name.endsWith('.xml')) {
                    out.text = file.getText('UTF-8').replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                } else {
                    out.bytes = file.bytes
                }
            }
        }
        copy.mkdirs()
    }
    resDirs << copy
}

// The packaged manifest also names the test libraries' activities, so Robolectric can start them.
def manifestText = new File(base, 'src/main/AndroidManifest.xml').text
def testActivities = aars.findAll { it.scope == 'test' }.collect { aar ->
    def f = new File(aar.dir, 'AndroidManifest.xml')
    if (!f.isFile()) return ''
    def pkg = (f.text =~ /package="([^"]+)"/)[0][1]
    (f.text =~ /(?s)<activity\b[^>]*?(?:\/>|[^\/]>.*?<\/activity>)/).collect { it }.join('\n')
            .replace('android:name=".', "android:name=\"${pkg}.")
}.join('\n')
def packagedManifest = new File(aaptDir, 'manifest/AndroidManifest.xml')
packagedManifest.parentFile.mkdirs()
packagedManifest.text = manifestText.replace('</application>', testActivities + '\n    </application>')

def gen = new File(target, 'generated-sources/aapt')
gen.deleteDir()
gen.mkdirs()
def apk = new File(aaptDir, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', packagedManifest,
           '-F', apk, '-J', gen, '-I', frameworkRes, '-I', extApk, '-S', new File(base, 'src/main/res')]
resDirs.each { cmd += ['-S', it] }
if (packages) cmd += ['--extra-packages', packages.unique().join(':')]
if (new File(base, 'src/main/assets').isDirectory()) cmd += ['-A', new File(base, 'src/main/assets')]
run(cmd)

// The committed R.java is what gets compiled: aapt's ids must be the same.
def ids = { String text ->
    def map = [:]
    (text =~ /(?s)public static (?:final )?class (\w+) \{(.*?)\n\s*}/).each { m ->
        (m[2] =~ /public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);/).each { f ->
            map["${m[1]}.${f[1]}"] = Long.decode(f[2])
        }
    }
    map
}
def generatedR = new File(gen, 'com/lorronix/R.java')
def committed = ids(new File(base, 'src/main/java/com/lorronix/R.java').text)
def generated = ids(generatedR.text)
def wrong = committed.findAll { k, v -> generated[k] != v }.collect { k, v -> "$k: R.java $v, aapt ${generated[k]}" }
if (wrong) throw new IllegalStateException("aapt's ids differ from the committed R.java:\n" + wrong.join('\n'))
generatedR.delete()

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${apk.absolutePath}
android_merged_manifest=${packagedManifest.absolutePath}
android_custom_package=com.lorronix
"""
