/*
 * Plain data holder for a list response: three status strings and a list of Data items, each made
 * only of public string fields.
 */
package model;

import java.util.ArrayList;

public class ImageListBeen {

    public String status;

    public String message;

    public String description;

    public ArrayList<Data> data;

    public class Data {

        public String id;

        public String prnt_id;

        public String file_name;

        public String filedownload;

        public String des;

        public String thumb;

    }
}
