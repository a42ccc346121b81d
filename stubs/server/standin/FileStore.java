/*
 * Part of the stand-in server (see StandInServer). Stands in for the theme store
 * (203.0.113.1:3100 lists, 203.0.113.10:3100 pictures, zips, download counter), the wallpaper
 * server (203.0.113.10:3000), the animation-pack host (dl.dropboxusercontent.com/s/...) and the
 * ads library's catalogue host (remiads.example.net/remiads/...).
 * Everything is built from the files under the data folder (stubs/data, see its README):
 *   themes/<Pack>.json   the store entry of one pack (id, name, typeTheme, nameDesign, price,
 *                        download, thumb, prev, data), listed as is, "download" raised by the
 *                        downloads counted here
 *   themes/<Pack>/       the pack: theme.json, thumb.jpg, im_preview_N.jpg and the pictures
 *                        theme.json names; /themese/data/<Pack>.zip zips it flat on the fly
 *   wallpapers/<Folder>/<picture>   one folder per wallpaper tab; picture names are unique over
 *                        all folders, so /wallpapers/<picture> needs no folder
 *   anim/<pack>/<frame>.png         frames of one animation pack; /s/<pack>.zip zips them flat
 *   remiads/<file>       the ads library's house-ad catalogue (native.json) and its pictures
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FileStore {

    /** The hot tab is one request; fewer than a page (50) tells the app there is no next page. */
    private static final int HOT_COUNT = 20;

    private final File themes;
    private final File wallpapers;
    private final File anim;
    private final File ads;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    FileStore(File data) {
        themes = new File(data, "themes");
        wallpapers = new File(data, "wallpapers");
        anim = new File(data, "anim");
        ads = new File(data, "remiads");
    }

    /** Store entries in file-name order, with the downloads counted so far added. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> entries() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (File f : sorted(themes.listFiles((dir, name) -> name.endsWith(".json")))) {
            try {
                Map<String, Object> entry = (Map<String, Object>) Json.parse(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                Object id = entry.get("id");
                int counted = id == null ? 0 : downloads.getOrDefault(String.valueOf(id), 0);
                if (counted > 0) {
                    entry.put("download", downloadOf(entry) + counted);
                }
                list.add(entry);
            } catch (IOException | RuntimeException ignored) {
                // an unreadable entry is left out of the lists
            }
        }
        return list;
    }

    private static double downloadOf(Map<String, Object> entry) {
        Object d = entry.get("download");
        return d instanceof Number ? ((Number) d).doubleValue() : 0;
    }

    /** One page (pageid from 1) of every theme, or of one type when type is not null. */
    String themes(String type, int page, int limit) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : entries()) {
            if (type == null || type.equals(entry.get("typeTheme"))) {
                list.add(entry);
            }
        }
        return Json.write(page(list, page, limit));
    }

    String hotThemes() {
        List<Map<String, Object>> list = entries();
        list.sort(Comparator.comparingDouble(FileStore::downloadOf).reversed());
        return Json.write(list.subList(0, Math.min(HOT_COUNT, list.size())));
    }

    String types() {
        TreeSet<String> set = new TreeSet<>();
        for (Map<String, Object> entry : entries()) {
            Object type = entry.get("typeTheme");
            if (type instanceof String && !((String) type).isEmpty()) {
                set.add((String) type);
            }
        }
        return Json.write(new ArrayList<>(set));
    }

    /** Thumbnails and previews: a path relative to themes/, e.g. Ocean/thumb.jpg. */
    File themeFile(String path) {
        return inside(themes, path);
    }

    File adsFile(String path) {
        return inside(ads, path);
    }

    /** The pack folder themes/<Pack>/ zipped flat, for /themese/data/<Pack>.zip. */
    byte[] themeZip(String name) {
        return zipFolder(inside(themes, stripZip(name)));
    }

    String countDownload(String id) {
        int count = id == null ? 0 : downloads.merge(id, 1, Integer::sum);
        return "{\"id\":" + Json.write(id) + ",\"counted\":" + count + "}";
    }

    /** Forgets the downloads counted so far: the lists show the data folder's figures again. */
    void clearDownloads() {
        downloads.clear();
    }

    String wallpaperFolders() {
        List<Object> list = new ArrayList<>();
        for (File folder : sorted(wallpapers.listFiles(File::isDirectory))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Name", folder.getName());
            item.put("_id", UUID.nameUUIDFromBytes(folder.getName().getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").substring(0, 24));
            list.add(item);
        }
        return Json.write(list);
    }

    /** One page of a folder's pictures; each is served whole as both thumb and large. */
    String wallpapers(String folder, int page, int limit) {
        File dir = inside(wallpapers, folder);
        List<Object> list = new ArrayList<>();
        if (dir != null && !folder.isEmpty()) {
            for (File f : sorted(dir.listFiles(FileStore::isPicture))) {
                String path = encode(f.getName());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("thumb", path);
                item.put("large", path);
                list.add(item);
            }
        }
        return Json.write(page(list, page, limit));
    }

    /** /wallpapers/<picture>, looked up in every folder (or /wallpapers/<Folder>/<picture>). */
    File wallpaperFile(String path) {
        File f = inside(wallpapers, path);
        if (f != null && f.isFile()) {
            return f;
        }
        for (File folder : sorted(wallpapers.listFiles(File::isDirectory))) {
            f = inside(folder, path);
            if (f != null && f.isFile()) {
                return f;
            }
        }
        return null;
    }

    /** /s/<anything>/<pack>.zip: the frames of anim/<pack>/ zipped flat. */
    byte[] animationZip(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return zipFolder(inside(anim, stripZip(name)));
    }

    private static String stripZip(String name) {
        return name.toLowerCase(Locale.ROOT).endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }

    private static boolean isPicture(File f) {
        String n = f.getName().toLowerCase(Locale.ROOT);
        return f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp"));
    }

    private static <T> List<T> page(List<T> list, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        if (limit <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(from, Math.min(list.size(), from + limit));
    }

    private static List<File> sorted(File[] files) {
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort(Comparator.comparing(File::getName));
        return list;
    }

    /** The file at path under base, or null when the path is empty or leaves base. */
    private static File inside(File base, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            File f = new File(base, path);
            String root = base.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(root) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The files under folder (sub-folders kept as paths) in a zip with no top folder. */
    private static byte[] zipFolder(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        for (File f : sorted(dir.listFiles())) {
            if (f.isDirectory()) {
                add(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
