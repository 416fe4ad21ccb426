/*
 * Copies the body of a URL response into a local file through HttpURLConnection, reading up to one
 * megabyte at a time. The call blocks and returns nothing, so a caller learns of a failure only by
 * checking the file.
 */
package com.ralvavik.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader
{

    private static final int MEGABYTE = 1024 * 1024;

    /**
     * The download is written to outputFile. Failures are only printed, and
     * the method returns normally either way.
     */
    public static void downloadFile(String fileUrl, File outputFile)
    {
        try
        {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();

            // The output file is opened only after the input stream is obtained, so a connection
            // that fails leaves an existing file at that path untouched; once opened, it is
            // truncated.
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            urlConnection.getContentLength();

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;

            // read returns -1 at end of stream, which ends the loop; each chunk is written as soon
            // as it is read.
            while ((bufferLength = inputStream.read(buffer)) > 0)
            {
                fileOutputStream.write(buffer, 0, bufferLength);
            }

            fileOutputStream.close();

        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
