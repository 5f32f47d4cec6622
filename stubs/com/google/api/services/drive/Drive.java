// Stand-in for Google Drive (Google's servers): a drive in the folder <stockpile.drive.dir, default java.io.tmpdir/drive>/<account>.
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Drive {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern TERM = Pattern.compile("(mimeType\\s*=|name\\s+contains)\\s*'((?:[^'\\\\]|\\\\.)*)'");

    private final GoogleAccountCredential credential;

    private Drive(GoogleAccountCredential credential) {
        this.credential = credential;
    }

    public static final class Builder {
        private final GoogleAccountCredential credential;

        public Builder(NetHttpTransport transport, JacksonFactory jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public Drive build() {
            return new Drive(credential);
        }
    }

    private java.io.File dir() throws IOException {
        if (credential.getSelectedAccount() == null) throw new IOException("No account selected");
        String root = System.getProperty("stockpile.drive.dir",
                new java.io.File(System.getProperty("java.io.tmpdir"), "drive").getPath());
        java.io.File dir = new java.io.File(root, credential.getSelectedAccount().name);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        return dir;
    }

    private static File model(java.io.File file) {
        File model = new File();
        // The id is the bare file name, so creating one name twice in one folder reuses a single
        // file here, whereas Drive gives each created file its own id.
        model.setId(file.getName());
        model.setName(file.getName());
        // Non-folders always list as application/octet-stream and properties are not stored, so
        // listings lose both; Drive keeps them.
        model.setMimeType(file.isDirectory() ? FOLDER : "application/octet-stream");
        return model;
    }

    public Files files() {
        return new Files();
    }

    public class Files {
        public List list() {
            return new List();
        }

        public Create create(File metadata) {
            return new Create(metadata, null);
        }

        public Create create(File metadata, InputStreamContent content) {
            return new Create(metadata, content);
        }

        public class List {
            private String q = "";

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            public List setSpaces(String spaces) {
                return this;
            }

            public List setFields(String fields) {
                return this;
            }

            /**
             * Ignored, as are spaces and fields: execute returns all matches in one FileList,
             * where Drive pages results.
             */
            public List setPageToken(String pageToken) {
                return this;
            }

            /** Knows the query terms mimeType='...' and name contains '...', joined by "and". */
            public FileList execute() throws IOException {
                String mimeType = null, nameContains = "";
                for (String term : q.trim().isEmpty() ? new String[0] : q.split("\\s+and\\s+")) {
                    Matcher m = TERM.matcher(term.trim());
                    if (!m.matches()) throw new IOException("Stand-in Drive cannot query: " + term);
                    String value = m.group(2).replaceAll("\\\\(.)", "$1");
                    if (m.group(1).startsWith("mimeType")) mimeType = value;
                    else nameContains = value;
                }
                java.util.List<File> files = new ArrayList<>();
                // Only entries directly in the account folder are listed, so files created under a
                // parent folder never show up here; Drive lists all folders unless the query names
                // a parent.
                java.io.File[] all = dir().listFiles();
                if (all != null) for (java.io.File file : all) {
                    File model = model(file);
                    if (model.getName().contains(nameContains) && (mimeType == null || mimeType.equals(model.getMimeType())))
                        files.add(model);
                }
                return new FileList(files);
            }
        }

        public class Create {
            private final File metadata;
            private final MediaHttpUploader uploader;

            Create(File metadata, InputStreamContent content) {
                this.metadata = metadata;
                this.uploader = content == null ? null : new MediaHttpUploader(content);
            }

            public MediaHttpUploader getMediaHttpUploader() {
                return uploader;
            }

            public File execute() throws IOException {
                java.io.File dir = dir();
                // A folder's id is its name; the first parent given holds the new file
                if (metadata.getParents() != null && !metadata.getParents().isEmpty()) dir = new java.io.File(dir, metadata.getParents().get(0));
                java.io.File file = new java.io.File(dir, metadata.getName());
                if (!dir.equals(file.getParentFile())) throw new IOException("Bad name: " + metadata.getName());
                if (FOLDER.equals(metadata.getMimeType())) {
                    if (!file.isDirectory() && !file.mkdir()) throw new IOException("Cannot create " + file);
                } else if (uploader != null) uploader.upload(file);
                else if (!file.exists() && !file.createNewFile()) throw new IOException("Cannot create " + file);
                File created = model(file);
                created.setMimeType(metadata.getMimeType() != null ? metadata.getMimeType() : created.getMimeType());
                created.setProperties(metadata.getProperties());
                return created;
            }
        }
    }
}
