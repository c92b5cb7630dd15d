/*
 * Keeps the logged-in session in static fields shared by the whole application: the user, the set
 * of access codes granted to the user's group, the working site, and reference lists of sites,
 * brands, categories and item groups. setUser fills all of these in one pass, so the site and list
 * getters return null until it has run, and hasRights expects it to have run first because menus
 * starts unset. The site code, shift and main EntityManager are plain holders that callers set
 * separately.
 */
package common;

import entity.Brand;
import entity.Category;
import entity.Itemgroup;
import entity.Site;
import entity.User;

import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;

public class LoginInfo {
    private static Site site;
    private static String siteCode;
    private static User user;
    private static HashSet menus;
    private static List<Brand> brandList;
    private static List<Site> siteList;
    private static List<Category> categoryList;
    private static List<Itemgroup> itemgroupList;
    private static EntityManager entityManager;

    /**
     * Opened once when the class loads, from the persistence unit "PU", and used only to read the
     * System row in setUser; if it cannot be created, class initialisation fails and so does every
     * later LoginInfo call.
     */
    private static EntityManager branchEntityManager = 
            Persistence.createEntityManagerFactory("PU").
            createEntityManager();
    private static String shift;
    
    public static String getSiteCode() {
        return siteCode;
    }

    public static void setSiteCode(String siteCode) {
        LoginInfo.siteCode = siteCode;
    }

    public static String getShift() {
        return shift;
    }

    public static void setShift(String shift) {
        LoginInfo.shift = shift;
    }

    
    public static List<Brand> getBrandList() {
        return brandList;
    }

    public static List<Site> getSiteList() {
        return siteList;
    }

    public static List<Category> getCategoryList() {
        return categoryList;
    }

    public static List<Itemgroup> getItemgroupList() {
        return itemgroupList;
    }

    public static Site getSite() {
        return site;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User u, EntityManager entityManager) {
        user = u;
        // A fresh set replaces the old one, so logging in as another user drops the previous
        // user's rights; duplicate access codes collapse to one entry.
        menus = new HashSet();

        // Populate also access list here
        Query query = entityManager.createQuery(
                "SELECT u.accessCode.accessCode " +
                "FROM Usergroupaccess u " +
                "WHERE u.groupCode = :group " +
                "AND u.status = 'A'");

        query.setParameter("group", u.getGroupCode());
        List<String> accessList = query.getResultList();
        for (String access: accessList){
            menus.add(access);
        }
        site = user.getSiteCode();
        Query systemQuery = branchEntityManager.
                createQuery("SELECT s.site FROM System s " +
                "WHERE s.primarykey = 1");
        List systemSite = systemQuery.getResultList();
        
        // The site from the System row with key 1 overrides the user's own site; with no such row,
        // or a null site in it, the user's site stays.
        if (!systemSite.isEmpty() && systemSite.get(0) != null) {
            site = entityManager.find(Site.class, systemSite.get(0).toString());
        }
        siteList = entityManager.createQuery("SELECT s FROM Site s WHERE s.status = 'A'").getResultList();
        brandList = entityManager.createQuery("SELECT b FROM Brand b").getResultList();
        categoryList = entityManager.createQuery("SELECT c FROM Category c WHERE c.categoryCode != 'F&B' ").getResultList();
        itemgroupList = entityManager.createQuery("SELECT i FROM Itemgroup i WHERE i.itemGroupCode NOT LIKE '%WINGS%' ").getResultList();
    }
    
    /**
     * Exact, case-sensitive match against the codes loaded by setUser.
     */
    public static boolean hasRights(String value){
        if (menus.contains(value))
            return true;
        return false;
    }

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    public static void setEntityManager(EntityManager entityManager) {
        LoginInfo.entityManager = entityManager;
    }
    
    
}
