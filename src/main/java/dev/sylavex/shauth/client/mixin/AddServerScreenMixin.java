/*
 * Adds a key text field to class_422 and rebuilds the screen's layout around it. After
 * method_25426 and method_25410 finish, reflowAndComputeLabels places the field below the address
 * field. It frees room by moving the top fields up or the buttons down, spends spare space above
 * doneBtn, and stores new label heights. The render hook draws the field and its label, and the
 * two ModifyConstant hooks swap in those heights for the screen's own label constants. Before
 * method_2172 runs, the field's text is written into the entry's custom tag.
 */
package dev.sylavex.shauth.client.mixin;

import com.mojang.logging.LogUtils;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_422;
import net.minecraft.class_5244;
import net.minecraft.class_5676;
import net.minecraft.class_642;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_422.class)
public abstract class AddServerScreenMixin {
    @Unique
    private static final Logger UI_LOGGER = LogUtils.getLogger();

    @Unique
    private class_342 shauthField;

    /**
     * Spacing in pixels; LABEL_GAP is used both between the address field and the key label and
     * between that label and the key field.
     */
    @Unique
    private static final int LABEL_GAP = 12, INPUT_GAP = 12, INPUT_WIDTH = 200, INPUT_HEIGHT = 20;
    @Unique
    private static final int MIN_TOP_Y = 12;
    @Unique
    private static final int MIN_GAP_BELOW_RESOURCE = 2;

    /**
     * These start at the values of the constants they replace, so the labels stay in place until a
     * reflow runs.
     */
    @Unique
    private int computedServerNameLabelY = 53;
    @Unique
    private int computedAddressLabelY = 94;

    @Unique
    private void reflowAndComputeLabels(class_422 screen) {
        AddServerScreenAccessor acc = (AddServerScreenAccessor) screen;
        class_342 serverNameField = acc.getServerNameField();
        class_342 addressField = acc.getAddressField();
        class_642 srv = acc.getServer();

        // Returning here skips all layout and field creation, so shauthField can stay null, and
        // the render and save hooks then do nothing.
        if (serverNameField == null || addressField == null) return;

        int serverNameY = serverNameField.method_46427();
        int addressY = addressField.method_46427();
        int addressH = addressField.method_25364();

        // Example: an address field at y 106 with height 20 gives label y 138, key field y 150 and
        // field bottom 170.
        int labelY = addressY + addressH + LABEL_GAP;
        int inputY = labelY + LABEL_GAP;
        int inputBottom = inputY + INPUT_HEIGHT;

        // These are the expected button rows, derived from screen height; with height 240 the
        // resource row is 132, done is 174 and cancel is 198.
        int resourceBase = (screen.field_22790 / 4) + 72;
        int doneBaseline = (screen.field_22790 / 4) + 96 + 18;
        int cancelBaseline = (screen.field_22790 / 4) + 120 + 18;

        // Make room for the key field: move the top fields up as far as allowed, push the buttons down for the rest
        int overlap = (inputBottom + MIN_GAP_BELOW_RESOURCE) - resourceBase;
        int shiftUp = 0, shiftDown = 0;
        // Continuing the example, overlap is 170 + 2 - 132 = 40; with the name field at y 66, up
        // to 54 px of upward shift is allowed, so shiftUp is 40 and shiftDown is 0, while a name
        // field at y 30 gives shiftUp 18 and shiftDown 22.
        if (overlap > 0) {
            int maxShiftUp = Math.max(0, serverNameY - MIN_TOP_Y);
            shiftUp = Math.min(overlap, maxShiftUp);
            shiftDown = Math.max(0, overlap - shiftUp);
        }

        if (shiftUp > 0) {
            serverNameField.method_46419(serverNameY - shiftUp);
            addressField.method_46419(addressY - shiftUp);
            labelY -= shiftUp;
            inputY -= shiftUp;
        }

        int centerX = screen.field_22789 / 2;
        int inputX = centerX - (INPUT_WIDTH / 2);

        // The field is built once per screen instance; later reflows only move it, so typed text
        // survives a repeated reflow.
        if (shauthField == null) {
            shauthField = new class_342(screen.method_64506(), inputX, inputY, INPUT_WIDTH, INPUT_HEIGHT, class_2561.method_43470("SHAuth Key"));
            shauthField.method_1880(256);
            // If method_47404 is absent at runtime, the NoSuchMethodError is caught and
            // method_1887 is given the same text as a plain string.
            try {
                shauthField.method_47404(class_2561.method_43470("Leave empty if not required"));
            } catch (NoSuchMethodError ignored) {
                shauthField.method_1887("Leave empty if not required");
            }

            String key = ((ServerInfoCustomAccessor) srv).getCustomTag();
            shauthField.method_1852(key);
        } else {
            shauthField.method_46421(inputX);
            shauthField.method_46419(inputY);
        }

        // The field is registered only when it is not already among the children, so repeated
        // reflows do not add it twice.
        if (!screen.method_25396().contains(shauthField)) {
            ((ScreenAccessor) screen).shauth$addDrawableChild(shauthField);
            ((ScreenAccessor) screen).shauth$addSelectableChild(shauthField);
        }

        // Identify the vanilla buttons by type, label or expected position
        class_339 resourceBtn = null, doneBtn = null, cancelBtn = null;
        // A class_5676 button is taken as resourceBtn; others match doneBtn or cancelBtn by label
        // text or by lying within 3 px of the expected row, and a later match replaces an earlier
        // one.
        List<? extends class_364> children = screen.method_25396();
        for (class_364 el : children) {
            if (!(el instanceof class_339)) continue;
            class_339 btn = (class_339) el;

            if (btn instanceof class_5676) resourceBtn = btn;
            else {
                String msg = btn.method_25369() != null ? btn.method_25369().getString() : "";
                if (msg.equals(class_5244.field_24334.getString()) || Math.abs(btn.method_46427() - doneBaseline) <= 3) doneBtn = btn;
                else if (msg.equals(class_5244.field_24335.getString()) || Math.abs(btn.method_46427() - cancelBaseline) <= 3) cancelBtn = btn;
            }
        }

        // Fall back to the remaining button closest to the resource pack button position
        if (resourceBtn == null) {
            // This picks the button whose y is nearest resourceBase, skipping doneBtn and
            // cancelBtn; on equal distance the first in child order wins.
            int bestDist = Integer.MAX_VALUE;
            for (class_364 el : children) {
                if (!(el instanceof class_339)) continue;
                class_339 btn = (class_339) el;
                int dist = Math.abs(btn.method_46427() - resourceBase);
                if (dist < bestDist && btn != doneBtn && btn != cancelBtn) {
                    bestDist = dist;
                    resourceBtn = btn;
                }
            }
        }

        // Only the part of the overlap that the top fields could not absorb pushes the three
        // buttons down.
        if (shiftDown > 0) {
            if (resourceBtn != null) resourceBtn.method_46419(resourceBtn.method_46427() + shiftDown);
            if (doneBtn != null) doneBtn.method_46419(doneBtn.method_46427() + shiftDown);
            if (cancelBtn != null) cancelBtn.method_46419(cancelBtn.method_46427() + shiftDown);
        }

        // Use any spare space above the done button to move the whole block down
        int resourceBottom = (resourceBtn != null) ? (resourceBtn.method_46427() + resourceBtn.method_25364()) : (resourceBase + INPUT_HEIGHT);
        int actualDoneY = (doneBtn != null) ? doneBtn.method_46427() : doneBaseline;
        int availableGap = actualDoneY - resourceBottom;
        int gapToUse = Math.max(0, availableGap - MIN_GAP_BELOW_RESOURCE);

        if (gapToUse > 0) {
            serverNameField.method_46419(serverNameField.method_46427() + gapToUse);
            addressField.method_46419(addressField.method_46427() + gapToUse);
            shauthField.method_46419(shauthField.method_46427() + gapToUse);

            if (resourceBtn != null) {
                resourceBtn.method_46419(resourceBtn.method_46427() + gapToUse);
            }
        }

        // The name label sits 13 px and the address label 12 px above their fields; a result
        // clamped to 0 makes the ModifyConstant hooks keep the original constants.
        computedServerNameLabelY = Math.max(0, serverNameField.method_46427() - (LABEL_GAP + 1));
        computedAddressLabelY = Math.max(0, addressField.method_46427() - LABEL_GAP);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) { reflowAndComputeLabels((class_422) (Object) this); }

    @Inject(method = "method_25410", at = @At("TAIL"))
    private void onResize(CallbackInfo ci) { reflowAndComputeLabels((class_422) (Object) this); }

    /**
     * This runs at HEAD, so the tag is set before the original method body; a null text is stored
     * as an empty string.
     */
    @Inject(method = "method_2172", at = @At("HEAD"))
    private void onAddAndClose(CallbackInfo ci) {
        class_422 screen = (class_422) (Object) this;
        if (shauthField == null) {
            return;
        }
        String value = shauthField.method_1882();
        if (value == null) {
            value = "";
        }
        class_642 srv = ((AddServerScreenAccessor) screen).getServer();
        ((ServerInfoCustomAccessor) srv).setCustomTag(value);
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void onRender(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_422 screen = (class_422) (Object) this;
        if (shauthField == null) {
            return;
        }
        // The label position is recomputed from the address field each frame, so it follows any
        // shift applied by the last reflow.
        int centerX = screen.field_22789 / 2;
        int labelX = (centerX - (INPUT_WIDTH / 2)) + 1;
        int addressY = ((AddServerScreenAccessor) screen).getAddressField().method_46427();
        int labelY = addressY + ((AddServerScreenAccessor) screen).getAddressField().method_25364() + LABEL_GAP;
        ctx.method_27535(screen.method_64506(), class_2561.method_43470("SHAuth Key"), labelX, labelY, -6250336);
        shauthField.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Every int constant 53 in the render method is replaced; a non-positive computed value keeps
     * the original.
     */
    @ModifyConstant(method = "method_25394(Lnet/minecraft/class_332;IIF)V", constant = @Constant(intValue = 53))
    private int moveServerNameLabelY(int orig) { return this.computedServerNameLabelY > 0 ? this.computedServerNameLabelY : orig; }

    @ModifyConstant(method = "method_25394(Lnet/minecraft/class_332;IIF)V", constant = @Constant(intValue = 94))
    private int moveAddressLabelY(int orig) { return this.computedAddressLabelY > 0 ? this.computedAddressLabelY : orig; }
}
