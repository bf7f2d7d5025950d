/*
 * Checks, under Robolectric, that hand-kept classes of int constants hold the ids the build gave
 * the packaged resources, and that the dialog and layer layouts inflate with the views and
 * drawables the code looks up. Each table class is paired with its resource type. Every static int
 * field is then looked up by number, and its type and entry name are compared with the table's
 * type and the field's own name.
 */
package com.velvitia.base.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric id tables in the code must name the packaged app's resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tableNumbersResolveToTheirOwnNames() throws Exception {
        // Each row pairs a class of id constants with the resource type all its fields must belong
        // to; the same type appears once for each package.
        Object[][] tables = {
            {LayoutIds.class, "layout"}, {ViewIds.class, "id"}, {DrawableIds.class, "drawable"},
            {StringIds.class, "string"}, {StyleIds.class, "style"}, {RawIds.class, "raw"},
            {com.velvitia.face.parody.ArrayRes.class, "array"}, {com.velvitia.face.parody.AttrRes.class, "attr"},
            {com.velvitia.face.parody.BoolRes.class, "bool"}, {com.velvitia.face.parody.ColorRes.class, "color"},
            {com.velvitia.face.parody.DimenRes.class, "dimen"}, {com.velvitia.face.parody.DrawableIds.class, "drawable"},
            {com.velvitia.face.parody.IntegerIds.class, "integer"}, {com.velvitia.face.parody.LayoutIds.class, "layout"},
            {com.velvitia.face.parody.MenuIds.class, "menu"}, {com.velvitia.face.parody.RawIds.class, "raw"},
            {com.velvitia.face.parody.Strings.class, "string"}, {com.velvitia.face.parody.Styles.class, "style"},
            {com.velvitia.face.parody.ViewIds.class, "id"},
        };
        Resources res = context.getResources();
        for (Object[] table : tables) {
            for (Field f : ((Class<?>) table[0]).getDeclaredFields()) {
                // Only static int fields are ids; anything else is skipped, as f.getInt(null)
                // below could not read it.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                    continue;
                }
                int id = f.getInt(null);
                String where = ((Class<?>) table[0]).getName() + "." + f.getName();
                try {
                    // Entry names may contain dots, which a Java field name cannot, so a dot is
                    // compared as an underscore: a style entry A.B must sit in a field named A_B.
                    assertEquals(where, table[1] + "/" + f.getName(),
                            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
                } catch (Resources.NotFoundException absent) {
                    // Unresolved here (absent, or only in another configuration): it must not have moved.
                    int packaged = res.getIdentifier(f.getName(), (String) table[1], context.getPackageName());
                    // getIdentifier gives 0 when no resource of that name is packaged, and that is
                    // let pass; a nonzero id that differs from the field's number fails.
                    if (packaged != 0 && packaged != id) {
                        fail(where + " does not hold the id of its resource");
                    }
                }
            }
        }
    }

    @Test
    public void dialogLayoutHoldsTheViewsDialogViewLooksUp() {
        // The layout is attached to root so its views can be found from there; the title and
        // message casts fail if those ids are not TextViews.
        LinearLayout root = new LinearLayout(context);
        LayoutInflater.from(context).inflate(LayoutIds.dialog_view, root, true);
        assertNotNull(root.findViewById(ViewIds.dv_lin_ok_only));
        assertNotNull(root.findViewById(ViewIds.dv_lin_okcancel));
        assertNotNull(root.findViewById(ViewIds.dv_btn_ok_only));
        assertNotNull(root.findViewById(ViewIds.dv_btn_okcancel_ok));
        assertNotNull(root.findViewById(ViewIds.dv_btn_okcancel_cancel));
        ((TextView) root.findViewById(ViewIds.dv_tv_title)).setText("t");
        ((TextView) root.findViewById(ViewIds.dv_tv_message)).setText("m");
        View layer = LayoutInflater.from(context).inflate(LayoutIds.layer_view, new LinearLayout(context), true);
        assertNotNull(layer);
        // With a null parent the layout must also inflate as a root of its own.
        assertNotNull(LayoutInflater.from(context).inflate(LayoutIds.layer_view_simple, null));
        assertNotNull(context.getResources().getDrawable(DrawableIds.selector_more_app, null));
        assertNotNull(context.getResources().getDrawable(DrawableIds.icon_add, null));
    }
}
