/*
 * Wraps a Bitmap and takes over Java serialization: writeObject stores the picture as PNG bytes
 * from AndroidUtils.getBitmapAsByteArray, and readObject decodes those bytes back into a Bitmap.
 */
package br.com.lorravia.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.lorravia.util.AndroidUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A player's picture. A Bitmap is not Serializable, so the picture travels as PNG bytes.
 */
public class Imagem implements Serializable {

    /**
     * transient, so default serialization skips it and only the two custom methods carry it.
     */
    private transient Bitmap imagem;

    public Imagem(Bitmap imagem) {
        this.imagem = imagem;
    }

    public Bitmap getImagem() {
        return imagem;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // A missing picture is written as null, which readObject reads back and leaves the field
        // null.
        out.writeObject(imagem == null ? null : AndroidUtils.getBitmapAsByteArray(imagem));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte[] bytes = (byte[]) in.readObject();
        if (bytes != null) {
            imagem = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
