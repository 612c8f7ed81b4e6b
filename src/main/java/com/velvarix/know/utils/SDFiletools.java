/*
 * Static Android file helpers, backed only by the two cached root paths and the subfolder name
 * below. They resolve a storage root under external storage or the app files directory, create
 * files with their parent directories, and write, append, copy, move or recursively delete files.
 * They also serialize objects to bytes and back, read text files, and read device facts from
 * build.prop, /proc and StatFs. The writers generally call createSDdirs, then createNewFile or
 * getFile, before opening a stream. closeStream is the shared release step and ignores errors on
 * close.
 */
package com.velvarix.know.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDFiletools {
    /**
     * Subfolder name appended to both roots, so each root ends with this folder and a trailing
     * separator.
     */
    private static String fileName = "jzj";
    /**
     * Overwritten on every getCardRoot call, so it holds whichever root was resolved last.
     */
    private static String SDROOT;
    /**
     * Filled on the first getMemoryRoot call and reused after that.
     */
    private static String MEMROYROOT;

    /**
     * Recomputes the root on each call. If external storage is mounted, the root is its directory
     * plus the subfolder. Otherwise it falls back to the app files directory and shows a short
     * toast. The second condition is just the negation of the first, so one branch always runs.
     */
    public static String getCardRoot(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 是否存在sd卡
            SDROOT = Environment.getExternalStorageDirectory().getPath() + "/"
                    + fileName + "/";
        } else if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 是否存在sd卡
            SDROOT = context.getFilesDir().getAbsolutePath() + File.separator
                    + fileName + File.separator;
            Toast.makeText(context, "未发现外部存储卡", Toast.LENGTH_SHORT).show();
        }
        return SDROOT;
    }

    /**
     * Scans /system/build.prop line by line and returns everything after the first '=' on the
     * first line that contains the name anywhere. For example, the name "version.sdk" on the line
     * "ro.build.version.sdk=28" gives "28". Returns null if no line matches or reading fails.
     */
    public static String GetBuildProproperties(String PropertiesName) {
        InputStream is = null;
        BufferedReader br = null;
        String strResult = null;
        try {
            is = new BufferedInputStream(new FileInputStream(new File(
                    "/system/build.prop")));
            br = new BufferedReader(new InputStreamReader(is));
            String strTemp;
            while ((strTemp = br.readLine()) != null) {
                if (strTemp.indexOf(PropertiesName) != -1) {
                    // When a matching line has no '=', indexOf gives -1, the start becomes 0 and
                    // the whole line is returned.
                    strResult = strTemp.substring(strTemp.indexOf("=") + 1);
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions without a message are dropped silently, and the result stays null either
            // way.
            if (e.getMessage() != null) {
                e.printStackTrace();
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strResult;
    }

    /**
     * 按文件名后缀过滤文件
     */
    public static class Filter implements FilenameFilter {
        private String suffix = "";

        public Filter(String type) {
            suffix = type;
        }

        /**
         * Case-sensitive suffix test, so ".txt" accepts "a.txt" but not "a.TXT". A null suffix
         * makes endsWith throw.
         */
        public boolean accept(File dir, String name) {
            return name.endsWith(suffix);
        }
    }

    public static String getMemoryRoot(Context context) {
        // The first Context passed decides the cached path; later calls ignore their argument.
        if (MEMROYROOT == null) {
            MEMROYROOT = context.getFilesDir().getAbsolutePath()
                    + File.separator + fileName + File.separator;
        }
        return MEMROYROOT;
    }

    /**
     * 生成文件路径
     *
     * @param fileName
     * @return
     * @throws IOException
     */
    public static File createNewFile(String fileName) throws IOException {
        // File.deleteOnExit only registers the path for removal when the VM terminates normally;
        // the file itself is made or reused by getFile.
        File f = new File(fileName);
        f.deleteOnExit();
        return getFile(fileName);
    }

    /**
     * Creates missing parent directories and an empty file, but returns an existing file
     * untouched, so its content is kept. The path must have a parent component, since
     * getParentFile is dereferenced.
     */
    public static File getFile(String fileName) throws IOException {
        File f = new File(fileName);
        if (!f.exists()) {
            File parent = f.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            f.createNewFile();
        }
        return f;

    }

    /**
     * 将Java对象序列化成字节数组
     *
     * @param vo 要序列化对象。
     * @return 返回数据的字节数组。
     */
    public static byte[] serializeVo(Serializable vo) throws IOException {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new ObjectOutputStream(baos);
            dos.writeObject(vo);
            // The bytes are taken before the finally block closes the streams; closing a
            // ByteArrayOutputStream does not discard its buffer.
            return baos.toByteArray();
        } finally {
            closeStream(dos);
            closeStream(baos);
        }
    }

    /**
     * 将字节数组反序列化成Java对象
     *
     * @param data 二进制数组
     * @return
     * @throws IOException
     */
    public static Object deserializeVo(byte[] data) throws IOException {
        ByteArrayInputStream bais = null;
        ObjectInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(data);
            dis = new ObjectInputStream(bais);
            return dis.readObject();
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is rethrown as a plain IOException with a fixed message, and
            // the original exception is not attached.
            throw new IOException("class not found exception.");
        } finally {
            closeStream(dis);
            closeStream(bais);
        }
    }

    /**
     * 关闭stream流相关资源
     *
     * @param closeAble
     */
    public static void closeStream(Closeable closeAble) {
        // Accepts null so that finally blocks can pass streams that were never opened; close
        // failures are ignored.
        if (closeAble != null) {
            try {
                closeAble.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName 文件名，全路径
     * @return
     */
    public static boolean fileExists(String fileName) {
        File f = new File(fileName);
        return f.exists();
    }

    /**
     * 保存数据
     *
     * @param path   路径
     * @param name   文件名
     * @param buffer 字节流
     */
    public static void saveData(String path, String name, byte[] buffer)
            throws IOException {
        // A failure to create the directory is only printed; createNewFile below then fails with
        // an IOException if the directory is still missing.
        try {
            createSDdirs(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createNewFile(path + name);
        File file1 = new File(path + name);

        DataOutputStream dos = null;
        try {
            // FileOutputStream without the append flag truncates, so any previous content is fully
            // replaced by the buffer.
            dos = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(file1), 10240));
            dos.write(buffer);
            dos.flush();
        } finally {
            closeStream(dos);
        }
    }

    /**
     * Unlike saveData, this creates no directories, so the file's parent must already exist;
     * existing content is replaced.
     */
    public static void saveTempFile(File file, byte[] buffer)
            throws IOException {
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(file), 10240));
            dos.write(buffer);
            dos.flush();
        } finally {
            closeStream(dos);
        }
    }

    /**
     * 将srcFile写入desFnile的offset位置
     *
     * @param srcFile
     * @param desFnile
     * @throws Exception
     */
    public static void fileAppend(File srcFile, File desFnile, int offset)
            throws Exception {
        // A missing destination returns without writing and without an error.
        if ((desFnile == null || !desFnile.exists())) {
            return;
        }
        RandomAccessFile rf = null;
        BufferedInputStream fis = null;
        try {

            rf = new RandomAccessFile(desFnile, "rw");
            // Writing starts at the offset and overwrites bytes in place, growing the file only if
            // it runs past the end. For example, with a 100-byte destination, offset 40 and a
            // 10-byte source, bytes 40 to 49 change and the length stays 100.
            rf.seek(offset);

            fis = new BufferedInputStream(new FileInputStream(srcFile),
                    20480);
            final int bufferSize = 20480;
            byte[] buffer = new byte[bufferSize];
            while (fis.available() > 0) {
                final int readSize = fis.read(buffer);
                rf.write(buffer, 0, readSize);
            }
        } finally {// 此时释放资源
            closeStream(rf);
            closeStream(fis);
        }
    }

    /**
     * 将文件移动到指定路径
     *
     * @throws Exception
     */
    public static File moveFile(File file, String toDirPath) throws Exception {
        // toDirPath is joined by plain concatenation, so it must end with a separator.
        File dest;
        String fileName = file.getName();
        // getFile creates an empty destination, with parent directories, before the rename is
        // tried.
        dest = getFile(toDirPath + fileName);
        dest.deleteOnExit();
        // A rename first; if it fails, as it can across file systems, the bytes are copied and
        // then the source is deleted.
        if (!file.renameTo(dest)) {
            copyTo(file, dest);
            file.delete();
        }
        return dest;
    }

    public static boolean renameTo(File file, String name) {
        // Keeps the file in its own directory and changes only the name; the caller gets the
        // rename result.
        File tmpFile = new File(file.getParent() + "/" + name);
        return file.renameTo(tmpFile);
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // 判断文件是否存在
        if (file.exists()) {
            // 判断是否是文件
            if (file.isFile()) {
                // 删除文件
                file.delete();
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                // 声明目录下所有的文件 files[];
                File files[] = file.listFiles();
                // 遍历目录下所有的文件
                for (int i = 0; i < files.length; i++) {
                    // 把每个文件用这个方法进行迭代
                    deleteFile(files[i]);
                }
            }
            // 删除文件夹
            file.delete();
        } else {
            // A missing path is reported only on standard output and is not treated as an error.
            System.out.println("所删除的文件不存在！" + '\n');
        }
    }

    /**
     * Despite the name, this deletes the file at once, if it exists.
     */
    public static void deleteOnExit(String fileName) {
        File dest = new File(fileName);
        if (dest.exists()) {
            dest.delete();
        }
    }

    public static void copyTo(File srcFile, File disc) throws IOException {
        // A missing source returns silently and leaves the target untouched.
        if (srcFile == null || !srcFile.exists()) {
            return;
        }
        File parent = disc.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        disc.deleteOnExit();
        // The target is created empty first; the stream below then truncates it anyway.
        disc.createNewFile();

        FileOutputStream fout = null;
        BufferedInputStream fis = null;
        try {
            fout = new FileOutputStream(disc);
            fis = new BufferedInputStream(new FileInputStream(srcFile),
                    20480);
            final int bufferSize = 20480;
            byte[] buffer = new byte[bufferSize];
            while (fis.available() > 0) {
                final int readSize = fis.read(buffer);
                fout.write(buffer, 0, readSize);
            }
            fout.flush();
        } finally {// 此时释放资源
            closeStream(fout);
            closeStream(fis);
        }
    }

    /**
     * Returns 1 when the bytes are written, 0 when the file exists and isover is false, and -1 on
     * any exception. For example, an existing file with isover false returns 0 before any
     * directory or stream work.
     */
    public static int saveByteTofile(String dir, String name, byte[] bytes,
                                     boolean isover) {
        FileOutputStream os = null;
        int res = 1;
        String path;
        // An empty dir leaves the path as the bare name; dir + name gives the same string below.
        if (dir.equals(""))
            path = name;
        else
            path = dir + name;
        try {
            if (isover) {
                File file = new File(path);
                // Overwrite mode deletes recursively, so a directory at this path is removed too.
                deleteFile(file);
                Log.v("up", " 覆盖下载" + path);
            } else if (fileExists(path)) {
                res = 0;
                return res;
            }
            createSDdirs(dir);
            File file1 = createNewFile(dir + name);
            os = new FileOutputStream(file1);
            os.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            res = -1;
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 复制文件 使用channel方式
     *
     * @param oldFile
     * @param toPath
     */
    public static void copyFile(File oldFile, String toPath) throws Exception {
        FileInputStream fIn = new FileInputStream(oldFile);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(toPath);
            FileChannel fIChan = fIn.getChannel();
            FileChannel fOChan = fOut.getChannel();
            long fSize = fIChan.size();
            // Maps the whole source read-only and hands the mapping to a single channel write. The
            // parent directory of toPath must already exist, because FileOutputStream does not
            // create it.
            MappedByteBuffer mBuf = fIChan.map(FileChannel.MapMode.READ_ONLY, 0,
                    fSize);
            fOChan.write(mBuf);
            fIChan.close();
            fIn.close();
            fOChan.close();
            fOut.close();
        } finally {
            // The explicit closes above run only on success; these repeat them so that both files
            // are released on failure too.
            closeStream(fIn);
            closeStream(fOut);
        }
    }

    /**
     * 文件重命名
     *
     * @param old    旧文件
     * @param newpath 路径加文件名
     */
    public static void reName(File old, File newpath) {
        // The outcome is only logged under the tag shown; callers get no result.
        boolean isOk = old.renameTo(newpath);
        Log.d("reNameImage", "" + isOk);
    }

    public static File createSDdirs(String dirname) throws Exception {
        File dir = new File(dirname);
        // The mkdirs result is ignored, so a File is returned even if the directory could not be
        // made.
        dir.mkdirs();
        return dir;
    }

    /***
     * 根据根路径dir和后缀suffix，得到名字符串及其路径的列表
     *
     *
     */

    public static List<String> namePathlist(String[] dir, String[] suffixs) {
        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < dir.length; i++) {
                File home = SDFiletools.createSDdirs(dir[i]);
                for (int j = 0; j < suffixs.length; j++) {
                    // Results are grouped by directory, then by suffix. A file that matches two
                    // suffixes, such as ".jpg" and "g", is added twice.
                    File[] files = home.listFiles(new Filter(suffixs[j]));
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            list.add(dir[i] + file.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 判断空闲空间是否有指定大小
     *
     * @param fileAvailable 所需的块数
     * @return
     */

    public static boolean hasSDCardAvailable(int fileAvailable) {
        File sd = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sd.getPath());
        int available = statFs.getAvailableBlocks();
        if (fileAvailable <= available) {
            return true;
        }
        return false;
    }

    /**
     * Reads only the first line of /proc/meminfo and keeps the last run of digits. "MemTotal:
     * 3876464 kB" gives "3876464". Returns an empty string if reading fails.
     */
    public static String getRamSize() {
        String meminfoPath = "/proc/meminfo";
        String ramSize = "";
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            fr = new FileReader(meminfoPath);
            localBufferedReader = new BufferedReader(fr, 8192);
            String localLine = localBufferedReader.readLine();
            if (localLine != null) {
                Pattern p = Pattern.compile("(\\d+)");
                Matcher m = p.matcher(localLine);
                while (m.find()) {
                    ramSize = m.group();
                }
            }
        } catch (IOException e) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localBufferedReader != null)
                try {
                    localBufferedReader.close();
                } catch (Exception e) {
                }
        }
        return ramSize;
    }

    /**
     * ROM容量集合
     *
     * @return
     */
    public static String getRomSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        // Total capacity of the data partition in bytes, computed as a long. For example, 4096
        // times 1000000 gives "4096000000".
        return String.valueOf(blockSize * blockCount);
    }

    /**
     * CPU显示
     *
     * @return
     */
    public static String getCUP() {
        // Returns only the first entry of getCpuInfo, which can be empty.
        return getCpuInfo()[0];
    }

    /**
     * cpu获取
     *
     * @return
     */
    public static String[] getCpuInfo() {
        String cpuinfoPath = "/proc/cpuinfo";
        FileReader fr = null;
        String[] cpuInfo = {"", ""};
        String[] arrayOfString;

        try {
            fr = new FileReader(cpuinfoPath);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            arrayOfString = localBufferedReader.readLine().split("\\s+");
            for (int i = 2; i < arrayOfString.length; i++) {
                cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
            }
            arrayOfString = localBufferedReader.readLine().split("\\s+");
            cpuInfo[1] += arrayOfString[2];
            localBufferedReader.close();
        } catch (Exception e) {
        } finally {
            closeStream(fr);
        }
        return cpuInfo;
    }

    /**
     * SD容量集合
     *
     * @return
     */
    public static String getSDSize() {
        String state = Environment.getExternalStorageState();
        String sdSize = "";
        // Returns an empty string when external storage is not mounted, otherwise total capacity
        // in bytes.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            sdSize = bSize * bCount + "";
        }
        return sdSize;
    }

    /**
     * 保存数据
     *
     * @param path     路径
     * @param name     文件名
     * @param buffer   字节流
     * @param isappend 是否追加
     */
    public static void saveData(String path, String name, byte[] buffer,
                                boolean isappend) throws IOException {
        try {
            createSDdirs(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createNewFile(path + name);
        File file1 = new File(path + name);

        DataOutputStream dos = null;

        try {
            // File不能大于1M
            if (file1.length() > 1024000)
                isappend = false;
            dos = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(file1, isappend), Math.max(buffer.length, 1)));
            dos.write(buffer);
            dos.flush();
        } finally {
            closeStream(dos);
        }
    }

    /**
     * 读取文本文件方法
     *
     * @param path
     * @param name
     * @return
     */
    public static String readFileDataFromAll(String path, String name) {
        String myString = null;
        BufferedReader br = null;
        File myFile = new File(path + name);
        if (myFile.exists()) {
            try {
                br = new BufferedReader(new FileReader(myFile));
            } catch (FileNotFoundException e3) {
                e3.printStackTrace();
                return myString;
            }

            StringBuffer sb = new StringBuffer();
            String temp;
            try {
                temp = br.readLine();
                while (temp != null) {
                    sb.append(temp);
                    sb.append("\n");
                    temp = br.readLine();
                }
                myString = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return myString;
    }

    /**
     * 读取文本文件方法
     *
     * @param path
     * @param name
     * @return
     */
    public static String readFileData(String path, String name) {
        String myString = null;
        BufferedReader br = null;
        File myFile = new File(path + name);
        if (myFile.exists()) {
            try {
                br = new BufferedReader(new FileReader(myFile));
            } catch (FileNotFoundException e3) {
                e3.printStackTrace();
                return myString;
            }

            StringBuffer sb = new StringBuffer();
            String temp;
            try {
                temp = br.readLine();
                while (temp != null) {
                    sb.append(temp);
                    temp = br.readLine();
                }
                myString = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return myString;
    }
}
