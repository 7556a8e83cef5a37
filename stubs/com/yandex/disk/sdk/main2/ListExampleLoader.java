// Stand-in for the cloud disk client (a service that can't be had here): a small working replacement
// that keeps the disk as a folder on this machine (<files dir>/yandex_disk).
// Each operation runs on its own thread and reports to the owner ECloudeClass, which posts the
// result to its own handlers. A missing token fails like an auth error, with dConsts.ERROR_IOException;
// an upload larger than the free space of the disk folder fails with ERROR_InsufficientStorageException.
// A public link is the "file://" URL of the stored file or folder.
package com.yandex.disk.sdk.main2;

import android.content.Context;

import com.yandex.disk.client2.Credentials;
import com.yandex.disk.client2.ListItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class ListExampleLoader {

    private final int code_operation;
    private final Context context;
    private final Credentials credentials;
    private final String currentDir;
    private final ECloudeClass owner;
    private final int need_get_public_link;
    private final int type_get;
    private final long longparam;

    public ListExampleLoader(int code_operation, Context context, Credentials credentials, String currentDir,
            ECloudeClass owner, int need_get_public_link, int type_get, long longparam) {
        this.code_operation = code_operation;
        this.context = context;
        this.credentials = credentials;
        this.currentDir = currentDir;
        this.owner = owner;
        this.need_get_public_link = need_get_public_link;
        this.type_get = type_get;
        this.longparam = longparam;
    }

    private File get_root() throws IOException {
        String token = (credentials == null) ? null : credentials.getToken();
        if (token == null || token.length() == 0) throw new IOException("not authorized");
        File root = new File(context.getFilesDir(), "yandex_disk");
        if (!root.isDirectory() && !root.mkdirs()) throw new IOException("no disk folder " + root);
        return root;
    }

    private static void run(Runnable job) {
        new Thread(job).start();
    }

    /** Lists currentDir (its entries, not the folder itself) in name order; a failed listing reports nothing. */
    public void startLoading() {
        run(new Runnable() {
            public void run() {
                List<ListItem> list = new ArrayList<ListItem>();
                try {
                    File dir = new File(get_root(), currentDir);
                    File[] files = dir.listFiles();
                    if (files == null) throw new IOException("no folder " + currentDir);
                    Arrays.sort(files);
                    String base = currentDir.endsWith("/") ? currentDir : currentDir + "/";
                    for (File f : files) {
                        list.add(new ListItem(f.getName(), base + f.getName(), f.isDirectory() ? 0 : f.length()));
                    }
                } catch (IOException e) {
                    return;
                }
                owner.send_filelist(code_operation, need_get_public_link, list, type_get);
            }
        });
    }

    public void uploadFile(final String dir, final String localFile, final long size) {
        run(new Runnable() {
            public void run() {
                String remotePath = (dir.endsWith("/") ? dir : dir + "/") + new File(localFile).getName();
                int err = 0;
                long copied = 0;
                try {
                    File root = get_root();
                    File src = new File(localFile);
                    File dst = new File(root, remotePath);
                    if (!dst.getParentFile().isDirectory()) throw new IOException("no folder " + dir);
                    if (src.length() > root.getUsableSpace()) {
                        err = dConsts.ERROR_InsufficientStorageException;
                    } else {
                        copied = copy(src, dst);
                    }
                } catch (IOException e) {
                    err = dConsts.ERROR_IOException;
                    copied = 0;
                }
                owner.react_upload_file(code_operation, err == 0, err, localFile, remotePath, copied);
            }
        });
    }

    private static long copy(File src, File dst) throws IOException {
        long n = 0;
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[65536];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    n += len;
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            dst.delete();
            throw e;
        } finally {
            in.close();
        }
        return n;
    }

    /** Deletes every path; the result is true only when all of them were deleted. */
    public void deleteItem(final Vector<String> fullPaths) {
        run(new Runnable() {
            public void run() {
                boolean ok = true;
                try {
                    File root = get_root();
                    for (String p : fullPaths) {
                        if (!new File(root, p).delete()) ok = false;
                    }
                } catch (IOException e) {
                    ok = false;
                }
                owner.react_delete_file(code_operation, ok, ok ? 0 : dConsts.ERROR_IOException, longparam);
            }
        });
    }

    public void makeFolder() {
        run(new Runnable() {
            public void run() {
                boolean ok;
                try {
                    File dir = new File(get_root(), currentDir);
                    ok = dir.mkdir() || dir.isDirectory();
                } catch (IOException e) {
                    ok = false;
                }
                owner.react_from_mkdir(code_operation, ok, need_get_public_link);
            }
        });
    }

    /** Publishing gives the file's URL, unpublishing an empty one; a missing path fails. */
    public void changePublicState(final String path, final boolean make_public) {
        run(new Runnable() {
            public void run() {
                String url = "";
                int err = 0;
                try {
                    File f = new File(get_root(), path);
                    if (!f.exists()) throw new IOException("no such path " + path);
                    if (make_public) url = "file://" + f.getAbsolutePath();
                } catch (IOException e) {
                    err = dConsts.ERROR_IOException;
                }
                owner.react_make_public_url(code_operation, err == 0, err, url);
            }
        });
    }
}
