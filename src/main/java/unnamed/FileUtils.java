/*
 * File helpers built on java.io and the Android storage APIs. They create folders, turn paths into
 * shareable Uris, measure files and folders, resolve files from content Uris, copy streams and
 * write an image into the shared media store. ensureParentExists is the common step: before a path
 * is used, it creates a missing folder or a file's missing parent. The gallery save first queries
 * MediaStore for an entry with the same name and folder and overwrites it, or else inserts a new
 * one. Failures are mostly swallowed and reported as false, null or 0.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 *     desc   : 文件相关工具类
 * </pre>
 */
public class FileUtils {
  /**
   * 创建文件夹
   */
  public static void createDirectory(String directory){
    // Null or empty input does nothing. mkdirs creates every missing level, and any failure is
    // ignored.
    if(!StringUtils.isEmpty(directory)){
      try {
        File dir = new File(directory);
        if(!dir.exists()){
          dir.mkdirs();
        }
      }catch (Exception e){

      }
    }
  }

  public static Uri getFileUri(Context mContext, String path){
    File file = new File(path);
    // Creates the parent folder first, or the path itself as a folder when its last segment has no
    // dot.
    ensureParentExists(file);

    String shadowPath = "file://"+file.getAbsolutePath();
    Uri uri = Uri.parse(shadowPath);

    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
      uri = FileProvider.getUriForFile(mContext,"com.valvatro.minisoeshop.fileprovider",file);
    }else{
      uri = Uri.fromFile(file);
    }
    return uri;
  }

  /**
   * 获取文件或文件夹大小
   * @param unit 1-B,2-KB,3-MB,4-GB
   */
  public static double getFormattedSize(String filePath, int unit) {
    // Example: a 2048-byte file with unit 2 returns 2.0.
    File file = new File(filePath);
    long fileSize = 0;
    // Any exception, such as one from an unreadable folder, is printed and leaves the size at 0.
    try {
      if (file.isDirectory()) {
        fileSize = getDirectorySize(file);
      } else {
        fileSize = getFileLength(file);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertSize(fileSize,unit);
  }

  /**
   * 获取当前目录下所有文件的大小
   */
  public static long getDirectorySize(File f) throws Exception {
    long size = 0;
    // listFiles returns null for an unreadable folder, which throws here; getFormattedSize catches
    // that. Subfolders are summed recursively.
    File flist[] = f.listFiles();
    for (int i = 0; i < flist.length; i++) {
      if (flist[i].isDirectory()) {
        size = size + getDirectorySize(flist[i]);
      } else {
        size = size + getFileLength(flist[i]);
      }
    }
    return size;
  }

  /**
   * 获取文件大小
   */
  public static long getFileLength(File file) throws Exception{
    long size = 0;
    // The size comes from available() on a fresh stream, which is closed in finally. A missing
    // file is created empty and counts as 0.
    if (file.exists()){
      FileInputStream fis = null;
      fis = new FileInputStream(file);
      try {
        size = fis.available();
      } finally {
        fis.close();
      }
    }else{
      file.createNewFile();
    }
    return size;
  }

  /**
   * size => GB, MB or KB
   *
   * @param size GB => 4
   *             MB => 3
   *             KB => 2
   *             B => 1
   *
   * @return convert value when return.
   */
  public static double convertSize(long fileS,int size) {
    double fileSizeLong = 0;
    // Example: 3145728 bytes with unit 3 gives 3.0. A unit outside 1 to 4 gives 0.
    switch (size){
      case 1:
        //B
        fileSizeLong = 1.0*fileS;
        break;
      case 2:
        //KB
        fileSizeLong = 1.0*fileS / 1024.0;
        break;
      case 3:
        //MB
        fileSizeLong = 1.0*fileS / (1024.0*1024);
        break;
      case 4:
        //GB
        fileSizeLong = 1.0*fileS / (1024.0*1024*1024);
        break;
    }
    return fileSizeLong;
  }
  /**
   * 获取应用外部存储目录下的文件路径
   * @param context 上下文
   * @param fileType 文件类型
   * @param sdPath 追加在目录后的路径
   * @return 文件路径
   */
  public static String getExternalFilePath(Context context, String fileType, String sdPath) {
    String filePath = null;
    // A null fileType returns null without asking the context.
    if(fileType!=null){
      // getExternalFilesDir returns null when shared storage is unavailable, and the result is
      // then null. sdPath is appended as is, so it needs a leading separator to name a child path.
      File dir = context.getExternalFilesDir(fileType);
      if (dir != null) {
        filePath = dir.getPath() + sdPath;
        File file = new File(filePath);
        ensureParentExists(file);
      }
    }
    return filePath;
  }

  /**
   * 路径不存在时创建目录：末段含"."视为文件，创建其父目录，否则创建该目录本身
   */
  public static void ensureParentExists(File file) {
    try{
      if (file != null && !file.exists()) {
        // Example: for /a/b/img.png the last segment "/img.png" has a dot, so /a/b is created.
        // /a/b/cache has no dot, so it is created itself.
        String mPath = file.toString();
        int first = mPath.lastIndexOf("/");
        if(first>0){
          mPath = mPath.substring(first);
        }
        if (mPath.contains(".")) {
          //视为文件，创建父目录
          File parentPath = new File(file.getParent());
          if (!parentPath.exists()) {
            parentPath.mkdirs();
          }
        } else {
          file.mkdirs();
        }
      }
    }catch (Exception e){
    }
  }

  /**
   * 保存到相册
   */
  public static boolean saveImageToGallery(Context context, String fileName, File file, String parentPath) {
    boolean isSuccess = false;
    // Returns false at once unless external storage is mounted.
    boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    if (!sdCardExist) {
      return isSuccess;
    }
    String path = "";
    // Example: "Pictures/App/" becomes "Pictures/App", and an empty value becomes "DCIM". path is
    // used only for the insert; the query gets the raw parentPath and normalises it itself.
    if (TextUtils.isEmpty(parentPath)) {
      path = "DCIM";
    } else if (parentPath.endsWith("/")) {
      path = parentPath.substring(0,parentPath.length()-1);
    } else {
      path = parentPath;
    }
    Cursor cursor = queryImageCursor(context, parentPath, fileName);
    boolean isExist = false;
    Uri uri;
    // A matching row means the image already exists, so its content is overwritten in place
    // instead of adding a duplicate.
    if (cursor != null && cursor.moveToFirst()) {
      isExist = true;
      try {
        // The row's _ID is appended to the images collection Uri to address that one entry.
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        if (null != uri) {
          OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
          FileInputStream inputStream = null;
          try {
            inputStream = new FileInputStream(file);
            if (outputStream != null) {
              byte[] buffer = new byte[1024];
              int len = 0;
              // Copies 1 KB at a time. Success is set only after the whole file has been written
              // and flushed.
              while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
              }
              outputStream.flush();
              //保存成功
              isSuccess = true;
            }
          } finally {
            if (inputStream != null) {
              inputStream.close();
            }
            if (outputStream != null) {
              outputStream.close();
            }
          }
        }
      } catch (IOException e) {

      }
    }
    // The cursor is closed whether or not a row was found. If overwriting failed with an
    // IOException, isExist is still true, so no insert is tried and false is returned.
    if (cursor != null) {
      cursor.close();
    }
    if (!isExist) {
      try {
        // 实际存储文件
        ContentValues values = new ContentValues();
        // 文件名
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // Android Q and later place the file by RELATIVE_PATH. Older versions set DATA to a path
        // in the public Pictures folder, which is what queryImageCursor looks up there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          values.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        } else {
          File directory =Environment
              .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

          if (!directory.exists()) {
            directory.mkdirs();
          }
          values.put(MediaStore.MediaColumns.DATA, new File(directory, fileName).getPath());
        }
        // 格式
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/PNG");
        // insert returns null when the row cannot be created, which leaves isSuccess false.
        uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values);
        if (null != uri) {
          OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
          FileInputStream inputStream = null;
          try {
            inputStream = new FileInputStream(file);
            if (outputStream != null) {
              byte[] buffer = new byte[1024];
              int len = 0;
              while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
              }
              outputStream.flush();
              //保存成功
              isSuccess = true;
            }
          } finally {
            if (inputStream != null) {
              inputStream.close();
            }
            if (outputStream != null) {
              outputStream.close();
            }
          }
        }
      } catch (IOException e) {
        isSuccess = false;
      }
    }
    return isSuccess;
  }

  /**
   * 查询文件目录
   * @param dirPath 目录路径
   * @param name 文件名
   */
  public static Cursor queryImageCursor(Context context, String dirPath, String name) {
    // Without a name no query runs, and the caller gets null.
    if(TextUtils.isEmpty(name)){
      return null;
    }
    // Example: "Pictures" becomes "Pictures/", and an empty path becomes "DCIM/". Below Q the
    // file's path in the public Pictures directory is matched against DATA.
    if (TextUtils.isEmpty(dirPath)) {
      dirPath = "DCIM/";
    } else if (!dirPath.endsWith("/")) {
      dirPath += "/";
    }
    String key;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      key = MediaStore.MediaColumns.RELATIVE_PATH;
    } else {
      key = MediaStore.MediaColumns.DATA;
    }
    String selection = key + "=? and " +MediaStore.MediaColumns.DISPLAY_NAME +"=?";
    String mTaskImgDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? dirPath
        : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).getPath();
    // The caller owns the returned cursor and must close it. It may be null.
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{MediaStore.Images.Media._ID, key,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.DISPLAY_NAME},
        selection,
        new String[]{mTaskImgDir,name}, null);
    return cursor;
  }


  /**
   * 根据Uri获取文件
   */
  public static File getFileFromUri(Context context, Uri uri) {
    File file = null;
    String path = "";
    String[] projection = {MediaStore.Images.Media.DATA};
    // loadInBackground runs the query on the calling thread and blocks until it ends.
    CursorLoader cursorLoader = new CursorLoader(
        context,
        uri, projection, null, null, null);
    Cursor cursor = cursorLoader.loadInBackground();
    try {
      // A null cursor or a missing DATA column throws here; the exception is printed and path
      // stays empty.
      int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();
      path = cursor.getString(column_index);
    }catch (Exception e){
      e.printStackTrace();
    }finally {
      if(cursor!=null){
        cursor.close();
      }
    }
    // Without a DATA value the Uri's own path is used, which for a content Uri need not name a
    // real file.
    if(StringUtils.isEmpty(path)){
      path = uri.getPath();
    }
    if(!StringUtils.isEmpty(path)){
      // The parent folder is created if missing, so the returned File can be written.
      file = new File(path);
      ensureParentExists(file);
    }
    return file;
  }

  /**
   * 将输入流写入文件
   * @return 返回值：true保存成功， false保存失败
   */
  public static boolean writeStreamToFile(File file, InputStream inputStream) {
    // 返回值：true保存成功， false保存失败
    BufferedOutputStream outputStream = null;
    try {
      // FileOutputStream replaces any existing content of the file.
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      byte data[] = new byte[8 * 1024];
      int len;
      // Reads up to 8 KB per pass until the end of the stream.
      while ((len = inputStream.read(data, 0, data.length)) != -1) {
        outputStream.write(data, 0, len);
      }
      // Buffered data reaches the file when close runs in finally.
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        // The caller's input stream is closed here as well, so it cannot be reused afterwards.
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
