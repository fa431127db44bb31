/*
 * Gson model for the grid ad reply: a success code plus a list of CategoryData entries, each with
 * an id, app link, image and name. Parsing follows the @SerializedName strings, so renaming a Java
 * field leaves parsing unchanged, but editing an annotation string changes which JSON key is read.
 * @Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation, which
 * ApiClient's builder does not call.
 */
package com.dorrinor.pencilphotosketch.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GridAdModel {

    @Expose
    @SerializedName("success")
    private int Success;
    @Expose
    @SerializedName("categoryData")
    private List<CategoryData> Categorydata;

    public List<CategoryData> getCategorydata() {
        return Categorydata;
    }

    public void setCategorydata(List<CategoryData> categorydata) {
        Categorydata = categorydata;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }


    /**
     * Static, so Gson can create entries without an enclosing GridAdModel instance.
     */
    public static class CategoryData {
        @Expose
        @SerializedName("grid_Id")
        private String grid_Id;
        @Expose
        @SerializedName("AppUrl")
        private String AppUrl;
        @Expose
        @SerializedName("Image")
        private String Image;
        @Expose
        @SerializedName("Name")
        private String Name;

        public String getGrid_Id() {
            return grid_Id;
        }

        public void setGrid_Id(String grid_Id) {
            this.grid_Id = grid_Id;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getAppUrl() {
            return AppUrl;
        }

        public void setAppUrl(String appUrl) {
            AppUrl = appUrl;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

    }
}
