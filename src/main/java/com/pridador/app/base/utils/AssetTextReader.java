/*
 * Reads a text file from the app's assets through the AssetManager and returns its lines joined
 * with no separator between them. A read failure is only printed, so the caller gets whatever was
 * read before it, which may be an empty string.
 */
package com.pridador.app.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 用于读取asset文本文件
 */

public class AssetTextReader {

    /**
     *  读取asset目录下的文本文件，各行直接拼接
     */
    public String readAssetText(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
