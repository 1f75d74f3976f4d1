package com.gartavan.app.baiduaudio;

import java.io.Serializable;
import java.util.List;

/**
 * The speech recogniser's semantic result, parsed with Gson. raw_text is the recognised sentence;
 * the first result's object carries the date and time it names. The voice screen hands it on in an
 * Intent extra, so every level is Serializable.
 */
public class BaiduAudioBean implements Serializable {

    private Merged_resBean merged_res;

    public Merged_resBean getMerged_res() {
        return merged_res;
    }

    public static class Merged_resBean implements Serializable {
        private Semantic_formBean semantic_form;

        public Semantic_formBean getSemantic_form() {
            return semantic_form;
        }

        public static class Semantic_formBean implements Serializable {
            private String raw_text;
            private List<ResultsBean> results;

            public String getRaw_text() {
                return raw_text;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            public static class ResultsBean implements Serializable {
                private ObjectBean object;

                public ObjectBean getObject() {
                    return object;
                }

                public static class ObjectBean implements Serializable {
                    private String date;
                    private String time;

                    public String getDate() {
                        return date;
                    }

                    public String getTime() {
                        return time;
                    }
                }
            }
        }
    }
}
