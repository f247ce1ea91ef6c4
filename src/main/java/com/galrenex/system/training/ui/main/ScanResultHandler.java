/*
 * Turns a scanned code into navigation: text starting with http, text that fails to parse, an
 * empty object or an object without an id key only shows the unrecognized toast, while an object
 * with an id opens CourseDetailActivity for that id.
 */
package com.galrenex.system.training.ui.main;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.training.R;

import java.util.Set;

class ScanResultHandler
{
    static void handleScanResult(Activity activity, String result)
    {
        if( result.startsWith("http") )
        {
            MToast.makeTextShort(activity,activity.getString(R.string.cannot_be_recognized));
        }
        else
        {
            JSONObject stringObjectJSON;
            try
            {
                stringObjectJSON = JSON.parseObject(result);
            }
            catch (RuntimeException e)
            {
                stringObjectJSON = null;
            }

            if( stringObjectJSON == null )
            {
                MToast.makeTextShort(activity,activity.getString(R.string.cannot_be_recognized));
                return;
            }

            Set<String> keys = stringObjectJSON.keySet();

            if( stringObjectJSON.size()>0 )
            {
                // The presence of the id key alone decides whether the course screen opens.
                if(keys.contains("id"))
                {
                    String bizId = stringObjectJSON.getString("bizId");
                    // exam=考试、quest=问卷
                    String fromType = stringObjectJSON.getString("type");
                    // 扫码类型(FROM_TRAINING_APPLY=申请、FROM_TRAINING_COURSE_TEST_PAPER=课程关联试卷、FROM_TRAINING_COURSE_PRACTICE=课程关联练习)
                    String formFrom = stringObjectJSON.getString("bizType");

                    switch (formFrom == null ? "" : formFrom)
                    {
                        case "FROM_TRAINING_APPLY":
                            break;
                        case "FROM_TRAINING_COURSE_PRACTICE":
                            break;
                        case "FROM_TRAINING_COURSE_TEST_PAPER":
                            break;
                    }


                    switch (fromType == null ? "" : fromType)
                    {
                        case "exam":
                            break;
                        case "quest":
                            break;
                    }

                    // getIntValue converts numeric strings, so {"id":"42"} opens course 42; a
                    // non-numeric id throws, which MainActivity.onActivityResult catches and logs.
                    int id = stringObjectJSON.getIntValue("id");

                    Intent intent = CourseDetailActivity.newIntent(activity, "", 0, "", id);
                    activity.startActivity(intent);
                }
                else
                {
                    MToast.makeTextShort(activity,activity.getString(R.string.cannot_be_recognized));
                }
            }
            else
            {
                MToast.makeTextShort(activity,activity.getString(R.string.cannot_be_recognized));
            }
        }
    }
}
