/*
 * Converts sharing data between the server's JSON, local contact records and comma-joined id
 * strings. Parsing splits each data entry by recvType into people and departments, joins their
 * userId values with commas, and looks them up through DownloadDao. Department entries are wrapped
 * in ContactBean objects without a user and put in front of the people. The reverse path joins ids
 * back into strings under the keys below, and an everyone department with id -1 is written as 0.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.text.TextUtils;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.Department;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareUtils {

    /**
     * Map keys shared by the parse and build methods and by their callers, such as
     * FolderPermissionCallback.
     */
    public static String userKey ="user";
    public static String departmentKey ="department";
    public static String editUserKey ="editUser";
    public static String downloadUserKey ="downloadUser";
    public static String downloadOfficeKey ="downloadOffice";


    /**
     * 解析共享得到的员工和部门列表信息，从本地数据库查询到员工
     */
    public static ArrayList<ContactBean> parseRecipientList(JSONObject jObject) {

        ArrayList<ContactBean> allSelectedPersonList = new ArrayList<ContactBean>();
        JSONArray jsonArray = jObject.optJSONArray("data");

        StringBuilder  employeeStrBuilder = new StringBuilder();
        StringBuilder  departmentsStrBuilder = new StringBuilder();
        if (jsonArray!=null &&jsonArray.length()>0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // recvType 1 and 2 are both counted as departments here; any other value counts as
                // a person.
                if(object.optInt("recvType")==1 || object.optInt("recvType")==2 ){
                    // 部门
                    departmentsStrBuilder.append(object.optString("userId"));
                    departmentsStrBuilder.append(",");
                }else{
                    //员工
                    employeeStrBuilder.append(object.optString("userId"));
                    employeeStrBuilder.append(",");
                }


            }

            // Drops the trailing comma, so ids 5 and 7 become "5,7".
            if (employeeStrBuilder.length() > 0) {
                employeeStrBuilder.delete(employeeStrBuilder.length() - 1, employeeStrBuilder.length());
            }
            if (departmentsStrBuilder.length() > 0) {
                departmentsStrBuilder.delete(departmentsStrBuilder.length() - 1, departmentsStrBuilder.length());
            }
            ArrayList<Department> departmentList = new ArrayList<Department>();

            // A department list that is exactly "0" is not queried; it becomes a single everyone
            // entry with id -1, which buildRecipientIds turns back into 0.
            if(!TextUtils.isEmpty(departmentsStrBuilder) && "0".equals(departmentsStrBuilder.toString())){
                Department department = new Department();
                department.setId(-1);
                department.setName("所有人");
                departmentList.add(department);
            }else{
                departmentList = DownloadDao.getInstance().queryDepartments(departmentsStrBuilder.toString());
            }


            // 从数据库查询此员工信息
            allSelectedPersonList = DownloadDao.getInstance().queryContacts(employeeStrBuilder.toString(), false);

            // Each insert goes to index 0, so departments end up ahead of people and in reverse of
            // the order the query returned them.
            for(Department department : departmentList){
                ContactBean personnelModel = new ContactBean();
                personnelModel.setDepartment(department);
                allSelectedPersonList.add(0,personnelModel);
            }

        }
        // Missing or empty data gives an empty list without any database lookup.
        return allSelectedPersonList;

    }

    /**
     * 把收件人信息转变成userId串，逗号隔开
     */
    public static HashMap<String, String> buildRecipientIds(ArrayList<ContactBean> selectdAllPerson) {
        HashMap<String, String> recipient = new HashMap<String, String>();
        StringBuilder employeeIdStrBuilder = new StringBuilder();
        StringBuilder departmentIdStrBuilder = new StringBuilder();
        // Null or empty input returns a map with neither key, so callers must handle a missing key
        // as well as an empty string.
        if (selectdAllPerson != null && selectdAllPerson.size() >0) {

            for (int j = 0; j < selectdAllPerson.size(); j++) {
                ContactBean selectModel = selectdAllPerson.get(j);
                // An entry with a department counts as a department, even if it also has a user
                // id.
                if (selectModel.getDepartment() != null) {
                    // 部门
                    if (selectModel.getDepartment().getId() == -1) {
                        departmentIdStrBuilder.append(0);
                    } else {
                        departmentIdStrBuilder.append(selectModel.getDepartment().getId());
                    }
                    departmentIdStrBuilder.append(",");
                } else {
                    // 个人
                    employeeIdStrBuilder.append(selectModel.getUserId());
                    employeeIdStrBuilder.append(",");
                }
            }

            if (employeeIdStrBuilder.length() > 0) {
                employeeIdStrBuilder.delete(employeeIdStrBuilder.length() - 1, employeeIdStrBuilder.length());
            }
            if (departmentIdStrBuilder.length() > 0) {
                departmentIdStrBuilder.delete(departmentIdStrBuilder.length() - 1, departmentIdStrBuilder.length());
            }
            // Both keys are written whenever the input has entries, even if one of the strings is
            // empty.
            recipient.put(userKey, employeeIdStrBuilder.toString());
            recipient.put(departmentKey, departmentIdStrBuilder.toString());

        }
        return recipient;
    }


    /**
     * 解析共享得到的协作权限和下载权限信息，从本地数据库查询到员工
     */
    public static HashMap<String, ArrayList<ContactBean>> parseRecipientGroups(JSONObject jObject) {

        HashMap<String, ArrayList<ContactBean>> recipientList = new HashMap<String, ArrayList<ContactBean>> ();

        ArrayList<ContactBean> editPersonList = new ArrayList<ContactBean> ();
        ArrayList<ContactBean> downloadersonList = new ArrayList<ContactBean> ();

        boolean containsOffice = false;
        JSONArray jsonArray = jObject.optJSONArray("data");
        StringBuilder editPersonBuilder = new StringBuilder();
        StringBuilder downloadPersonBuilder = new StringBuilder();
        StringBuilder departmentBuilder = new StringBuilder();
        // Missing data leaves all three builders empty, so both lists stay empty and no lookup is
        // made.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Only recvType 0 entries are people, split by userRole: 1 goes to edit, 2 to
                // download; any other role is ignored.
                if (object.optInt("recvType")==0) {
                    if (object.optInt("userRole")==1) {
                        editPersonBuilder.append(object.optString("userId"));
                        editPersonBuilder.append(",");
                    } else if (object.optInt("userRole")==2) {
                        downloadPersonBuilder.append(object.optString("userId"));
                        downloadPersonBuilder.append(",");
                    }
                } else if(object.optInt("recvType")==1){
                    departmentBuilder.append(object.optString("userId"));
                    departmentBuilder.append(",");
                } else if(object.optInt("recvType")==2){
                    departmentBuilder.append(object.optString("userId"));
                    departmentBuilder.append(",");
                    containsOffice = true;
                }

            }
        }

        // Each list is queried only when its builder holds ids; the trailing comma is removed
        // first.
        if (!TextUtils.isEmpty(editPersonBuilder)) {
            editPersonBuilder.delete(editPersonBuilder.length() - 1, editPersonBuilder.length());
            //查询选择的员工
            editPersonList = DownloadDao.getInstance().queryContacts(editPersonBuilder.toString(), false);
        }
        if (!TextUtils.isEmpty(downloadPersonBuilder)) {
            downloadPersonBuilder.delete(downloadPersonBuilder.length() - 1, downloadPersonBuilder.length());
            downloadersonList = DownloadDao.getInstance().queryContacts(downloadPersonBuilder.toString(), false);
        }
        // With departments present, the download list is queried again and the departments are put
        // in front of it, in reverse query order.
        if (!TextUtils.isEmpty(departmentBuilder)) {
            departmentBuilder.delete(departmentBuilder.length()-1, departmentBuilder.length());
            ArrayList<Department> departmentList = DownloadDao.getInstance().queryDepartments(departmentBuilder.toString());
            // 查询用户信息
            downloadersonList = DownloadDao.getInstance().queryContacts(downloadPersonBuilder.toString(), false);
            for(Department department : departmentList){
                ContactBean personnelModel = new ContactBean();
                personnelModel.setDepartment(department);
                downloadersonList.add(0,personnelModel);
            }

            // The everyone entry goes last, after departments and people, unlike in
            // parseRecipientList where it stands alone.
            if (containsOffice) {
                Department department = new Department();
                department.setId(-1);
                department.setName("所有人");
                ContactBean personnelModel = new ContactBean();
                personnelModel.setDepartment(department);
                downloadersonList.add(personnelModel);
            }


        }


        // Both keys are always present, so FolderPermissionCallback can call size() on both
        // values.
        recipientList.put(editUserKey, editPersonList);
        recipientList.put(downloadUserKey, downloadersonList);
        return recipientList;

    }

    /**
     * 解析权限组
     */
    public static HashMap<String, String> parseTemplateIds(JSONObject jObject) {

        HashMap<String, String> recipientList = new HashMap<String, String> ();

        StringBuilder selectBuilder = new StringBuilder();
        StringBuilder downloadBuilder = new StringBuilder();
        JSONArray selectTemplateList =jObject.optJSONArray("chooseTemplateData");
        if (selectTemplateList !=null) {
            for (int i = 0; i < selectTemplateList.length(); i++) {
                selectBuilder.append(selectTemplateList.optJSONObject(i).optString("id"));
                // The comma is added only between ids, so the ids 4, 8 give "4,8" and there is no
                // trailing comma to remove.
                if (i != selectTemplateList.length() - 1) {
                    selectBuilder.append(",");
                }
            }
        }
        JSONArray downloadTemplateList =jObject.optJSONArray("offList");
        if (downloadTemplateList !=null) {
            for (int i = 0; i < downloadTemplateList.length(); i++) {
                downloadBuilder.append(downloadTemplateList.optJSONObject(i).optString("id"));
                if (i != downloadTemplateList.length() - 1) {
                    downloadBuilder.append(",");
                }
            }
        }
        // chooseTemplateData goes under editUserKey and offList under downloadOfficeKey; a missing
        // array gives an empty string.
        recipientList.put(editUserKey, selectBuilder.toString());
        recipientList.put(downloadOfficeKey, downloadBuilder.toString());
        return recipientList;

    }


}
