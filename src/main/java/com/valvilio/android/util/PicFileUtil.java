/*
 * Keeps a local folder of advertisement pictures and loads them into the shared static
 * Constant.picList as Drawables. initPic checks the folder at strPicPath. If the folder is
 * missing, it creates it, opens a remote image stream, copies the stream to disk and then reads
 * the folder back; if the folder is present, it only reads. delLocalPic replaces the folder's
 * files with caller-supplied streams and reloads the list. strPicPath must be set, through
 * setStrPicPath or delLocalPic, before initPic runs.
 */
package com.valvilio.android.util;

import android.graphics.drawable.Drawable;

import com.valvilio.android.ui.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 创建或读取手机里的图片文件集
 */
public class PicFileUtil {

    /**
     * 广告图片路径
     */
    private String strPicPath;

    /**
     * 广告图片流集合
     */
    private ArrayList<InputStream> insList;

    /**
     * 初始化图片文件夹
     */
    public void initPic() {

        //判断图片文件夹是否存在，不存在，创建图片文件夹，存在，直接读取
        File picPath = new File(strPicPath);

        // Only the folder's existence decides whether to download. A fetch that fails removes the
        // folder again; one that writes no file leaves it empty, and the picture list stays empty.
        if (!picPath.exists()) {

            System.out.println("图片文件夹不存在，新建文件夹，并从网络读取图片进行保存，再读取");

            //不存在，创建图片文件夹
            picPath.mkdir();

            //从网络（某个路径）读取图片为流
            getRemotePic();

            //将图片流写入本地文件夹
            writePic();

            //经过创建文件夹，写入本地文件夹步骤，在进行本地读取，将文件转化为图片文件，存入Constant.picList
            readPic();

            // Nothing could be fetched: the empty folder goes, so the next start tries again.
            if (insList.isEmpty()) {
                picPath.delete();
            }
        } else {

            System.out.println("图片文件夹已经存在，直接读取");

            //直接进行本地读取，将文件转化为图片文件，存入Constant.picList
            readPic();
        }

    }

    /**
     * 获取服务器图片（流）
     */
    private void getRemotePic() {

        // A fresh list on each call. If opening the URL fails, the exception is printed and the
        // list stays empty, which initPic checks afterwards.
        insList = new ArrayList<InputStream>();

        //图片的URL
        String picUrl = "http://imgad0.3conline.com/ivy/image/20118/17/1313576513858.jpg";

        try {

            InputStream ins = new URL(picUrl).openStream();

            insList.add(ins);

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * 将服务器图片流写入到手机
     */
    private void writePic() {

        //遍历流列表，将流读到本地手机图片路径下
        for (int i = 0; i < insList.size(); i++) {

            //得到循环读出的流
            InputStream ins = insList.get(i);

            OutputStream ops;

            try {

                // The name is plain string concatenation of the path, the index and ".jpg", so
                // strPicPath needs a trailing separator for the file to land inside the folder:
                // "/x/ad/" with i=0 gives "/x/ad/0.jpg".
                ops = new FileOutputStream(strPicPath + i + ".jpg");

                byte[] buffer = new byte[1024];

                try {

                    while (true) {

                        // Copies in 1024-byte chunks. read returns -1 at end of stream, which is
                        // the only point where both streams are closed.
                        int readed = ins.read(buffer);

                        if (readed == -1) {

                            ins.close();

                            ops.close();

                            break;
                        }

                        ops.write(buffer, 0, readed);
                    }

                } catch (IOException e) {

                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }

        }

    }

    private void readPic() {

        //重新创建图片列表
        Constant.picList = new ArrayList<>();

        //图片文件夹
        File picDir = new File(strPicPath);

        //得到该文件夹下的所有文件
        File[] pics = picDir.listFiles();

        //遍历所有文件，读成图片，存入list中
        for (int i = 0; i < pics.length; i++) {

            try {

                //读成图片
                FileInputStream picStream = new FileInputStream(pics[i]);
                Drawable picDrawable = Drawable.createFromStream(picStream, "");
                picStream.close();

                Constant.picList.add(picDrawable);

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定文件夹下的文件，并将远程图片流重新写入
     *
     * @param strPicPath        指定文件路径
     * @param remotePicStreamList 远程图片流集合
     */
    public void delLocalPic(String strPicPath, ArrayList remotePicStreamList) {

        System.out.println("删除指定文件夹下的文件，并重新写入");

        // Overwrites the field, so later initPic or readPic calls use this folder.
        this.strPicPath = strPicPath;

        File picDir = new File(this.strPicPath);

        File[] pics = picDir.listFiles();

        for (int i = 0; i < pics.length; i++) {

            pics[i].delete();
        }

        //遍历流列表，将流读到本地手机图片路径下
        for (int i = 0; i < remotePicStreamList.size(); i++) {

            //得到循环读出的流
            InputStream ins = (InputStream) remotePicStreamList.get(i);

            OutputStream ops;

            try {

                ops = new FileOutputStream(strPicPath + i + ".jpg");

                byte[] buffer = new byte[1024];

                try {

                    while (true) {

                        int readed = ins.read(buffer);

                        if (readed == -1) {

                            ins.close();

                            ops.close();

                            break;
                        }

                        ops.write(buffer, 0, readed);
                    }

                } catch (IOException e) {

                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }

        }

        //写完之后，立即读图片，并存入静态变量中
        readPic();

    }

    public String getStrPicPath() {
        return strPicPath;
    }

    public void setStrPicPath(String strPicPath) {
        this.strPicPath = strPicPath;
    }

}
