/*
 * Holds one image folder's name, path, cover image and images. Equality compares paths ignoring
 * case, and other types fall back to identity.
 */
package fenvelin.imagekit;

import java.util.List;

/**
 * Description 图片文件夹
 */
public class Folder {
    public String name;
    public FileImage cover;
    public String path;
    public List<FileImage> images;

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
