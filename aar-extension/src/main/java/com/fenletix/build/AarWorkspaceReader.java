package com.fenletix.build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.LegacySupport;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.repository.WorkspaceReader;
import org.eclipse.aether.repository.WorkspaceRepository;
import org.eclipse.aether.resolution.ArtifactRequest;

/**
 * Answers a request for the jar of an artifact whose POM has packaging aar with the AAR's classes.jar
 * (its libs/*.jar merged in). The AAR is unpacked once into a folder beside itself, so its res/ and
 * AndroidManifest.xml are at hand for aapt too. Registered as the workspace reader "ide" in META-INF/plexus/components.xml.
 */
public class AarWorkspaceReader implements WorkspaceReader {
    /**
     * Returned by getRepository as the id of this workspace.
     */
    private final WorkspaceRepository repository = new WorkspaceRepository("aar");
    private RepositorySystem system;
    private LegacySupport legacySupport;

    @Override
    public WorkspaceRepository getRepository() {
        return repository;
    }

    @Override
    public List<String> findVersions(Artifact artifact) {
        // Reports no versions for any artifact; only findArtifact answers requests.
        return Collections.emptyList();
    }

    @Override
    public File findArtifact(Artifact artifact) {
        RepositorySystemSession session = legacySupport.getRepositorySession();
        // Only a jar with an empty classifier is answered; a missing session or, e.g., a sources
        // jar yields null so normal resolution goes on.
        if (session == null || !"jar".equals(artifact.getExtension()) || !artifact.getClassifier().isEmpty()) {
            return null;
        }
        Artifact aar = new DefaultArtifact(artifact.getGroupId(), artifact.getArtifactId(), "", "aar",
                artifact.getVersion());
        File base = session.getLocalRepository().getBasedir();
        // The POM is looked up only in the local repository, at the path the local repository
        // manager gives for the same coordinates with extension pom.
        File pom = new File(base, session.getLocalRepositoryManager().getPathForLocalArtifact(
                new DefaultArtifact(artifact.getGroupId(), artifact.getArtifactId(), "", "pom", artifact.getVersion())));
        try {
            // A plain text search decides the packaging: a POM lacking the exact text
            // <packaging>aar</packaging>, or not present locally, leaves the request to normal
            // resolution.
            if (!pom.isFile() || !new String(Files.readAllBytes(pom.toPath()), StandardCharsets.UTF_8)
                    .contains("<packaging>aar</packaging>")) {
                return null;
            }
            File aarFile = new File(base, session.getLocalRepositoryManager().getPathForLocalArtifact(aar));
            if (!aarFile.isFile()) {
                // When the AAR is not local it is resolved from the remote repositories, which may
                // download it; a failed resolution is wrapped below.
                aarFile = system.resolveArtifact(session, new ArtifactRequest(aar, remoteRepositories(session), null))
                        .getArtifact().getFile();
            }
            // The unpack folder sits beside the AAR, so lib-1.0.aar gives lib-1.0-aar holding
            // classes.jar.
            File dir = new File(aarFile.getParentFile(), aarFile.getName().replaceAll("\\.aar$", "") + "-aar");
            File classes = new File(dir, "classes.jar");
            // The lock serializes unpacking within this reader, and because the folder only
            // appears once complete, a thread that waited sees classes.jar and skips unpacking.
            synchronized (this) {
                if (!classes.isFile()) {
                    unpack(aarFile, dir);
                }
            }
            return classes;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot unpack " + aar, e);
        }
    }

    /**
     * Uses the current project's remote repositories; with no Maven session or project it falls
     * back to Maven Central, passed through newResolutionRepositories so the session's mirror and
     * proxy settings apply.
     */
    private List<RemoteRepository> remoteRepositories(RepositorySystemSession session) {
        MavenSession mavenSession = legacySupport.getSession();
        MavenProject project = mavenSession == null ? null : mavenSession.getCurrentProject();
        if (project != null) {
            return project.getRemoteProjectRepositories();
        }
        return system.newResolutionRepositories(session, Collections.singletonList(
                new RemoteRepository.Builder("central", "default", "https://repo.maven.apache.org/maven2/").build()));
    }

    private static void unpack(File aarFile, File dir) throws IOException {
        // Work happens in a sibling folder, e.g. lib-1.0-aar.tmp, cleared first in case an earlier
        // run stopped midway.
        File tmp = new File(dir.getPath() + ".tmp");
        deleteTree(tmp);
        try (ZipFile zip = new ZipFile(aarFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(tmp, entry.getName());
                // Entries whose canonical path is not inside tmp, such as a name containing ../,
                // are skipped instead of being written elsewhere.
                if (!out.getCanonicalPath().startsWith(tmp.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, out.toPath());
                    }
                }
            }
        }
        File classes = new File(tmp, "classes.jar");
        File merged = new File(tmp, "merged.jar");
        // names records every entry written, so the first copy of a duplicate name wins and later
        // ones are dropped.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(merged))) {
            Set<String> names = new HashSet<>();
            copyJar(classes, out, names);
            // listFiles gives no set order, so which lib wins a name shared between libs is not
            // fixed; classes.jar, copied first, wins whenever it exists.
            File[] libs = new File(tmp, "libs").listFiles((d, n) -> n.endsWith(".jar"));
            if (libs != null) {
                for (File lib : libs) {
                    copyJar(lib, out, names);
                }
            }
            // ZipOutputStream refuses to finish with no entries, so an AAR with no classes yields
            // a jar holding only META-INF/.
            if (names.isEmpty()) {
                out.putNextEntry(new ZipEntry("META-INF/"));
                out.closeEntry();
            }
        }
        Files.deleteIfExists(classes.toPath());
        // The merged jar replaces the extracted classes.jar, then tmp replaces any old unpack
        // folder, so classes.jar inside dir exists only once complete.
        Files.move(merged.toPath(), classes.toPath());
        deleteTree(dir);
        Files.move(tmp.toPath(), dir.toPath());
    }

    private static void copyJar(File jar, ZipOutputStream out, Set<String> names) throws IOException {
        if (!jar.isFile()) {
            return;
        }
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Set.add returns false for a name already copied, which skips that entry.
                if (names.add(entry.getName())) {
                    // A fresh entry carrying only the name lets the output stream compute size and
                    // CRC and use its default compression.
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    in.transferTo(out);
                    out.closeEntry();
                }
            }
        }
    }

    /**
     * Depth-first: children go before their folder so each delete acts on an empty directory; a
     * missing path is not an error.
     */
    private static void deleteTree(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        Files.deleteIfExists(file.toPath());
    }
}
