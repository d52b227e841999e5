/*
 * Seeded catalogue of the backend stand-in (see BackendServer): what the laundry business offers,
 * not anyone's data. Stores with their pickup slots, cities, services, dashboard offers, wallet
 * packages, the store's existing customer book, the places the autocomplete knows, and the
 * placeholder images (solid-colour PNGs) that the offers and services point at.
 */
package com.fenvaro.bueno.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Holds fixed lists of stores with their pickup slots, services, wallet packages, known customers,
 * cities and place names, and looks entries up by linear scans (store id, service id, package did,
 * customer mobile) that return the first match or null. Each image request builds a new
 * solid-colour PNG: every row is a zero filter byte followed by width RGB triples, the rows are
 * deflated into one IDAT chunk, and every chunk is written as length, type, data, then a CRC32
 * over type and data.
 */
final class Catalogue {

    /** Pickups one slot of one store takes per day. */
    static final int SLOT_CAPACITY = 2;

    static final class Store {
        final String id, name, address, city;
        final double lat, lng;
        /** Pickup id and "start-end" hours of each slot, e.g. {71, "9-11"}. */
        final Object[][] slots;

        Store(String id, String name, String address, String city, double lat, double lng, Object[][] slots) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
            this.slots = slots;
        }
    }

    static final class Service {
        final int id;
        final String name, image;
        final double rate;

        Service(int id, String name, double rate, String image) {
            this.id = id;
            this.name = name;
            this.rate = rate;
            this.image = image;
        }
    }

    static final class Package {
        final int id, did;
        final String name;
        final double cost, benefit, minOrder, maxBenefit;
        final boolean inMultipleOf;

        Package(int id, int did, String name, double cost, double benefit, double minOrder, double maxBenefit, boolean inMultipleOf) {
            this.id = id;
            this.did = did;
            this.name = name;
            this.cost = cost;
            this.benefit = benefit;
            this.minOrder = minOrder;
            this.maxBenefit = maxBenefit;
            this.inMultipleOf = inMultipleOf;
        }
    }

    /** A customer the stores already know from the counter, before any app registration. */
    static final class Customer {
        final int id;
        final String mobile, name, email, address, city, pincode;

        Customer(int id, String mobile, String name, String email, String address, String city, String pincode) {
            this.id = id;
            this.mobile = mobile;
            this.name = name;
            this.email = email;
            this.address = address;
            this.city = city;
            this.pincode = pincode;
        }
    }

    static final List<String> CITIES = Arrays.asList("Pune", "Mumbai", "Nashik");

    static final List<Store> STORES = Arrays.asList(
            new Store("7", "Bueno Koregaon Park", "Lane 6, Koregaon Park, Pune 411001", "Pune", 18.5362, 73.8940,
                    new Object[][]{{71, "9-11"}, {72, "12-14"}, {73, "14-16"}, {74, "17-19"}}),
            new Store("8", "Bueno Aundh", "ITI Road, Aundh, Pune 411007", "Pune", 18.5590, 73.8077,
                    new Object[][]{{81, "8-10"}, {82, "10-12"}, {83, "16-18"}}),
            new Store("9", "Bueno Bandra West", "Hill Road, Bandra West, Mumbai 400050", "Mumbai", 19.0544, 72.8402,
                    new Object[][]{{91, "10-12"}, {92, "15-17"}}),
            new Store("10", "Bueno Gangapur Road", "Gangapur Road, Nashik 422013", "Nashik", 20.0110, 73.7629,
                    new Object[][]{{101, "10-13"}}));

    static final List<Service> SERVICES = Arrays.asList(
            new Service(1, "Steam Iron", 15, "service1.png"),
            new Service(2, "Dry Clean", 120, "service2.png"),
            new Service(3, "Wash & Fold", 40, "service3.png"),
            new Service(4, "Wash & Iron", 50, "service4.png"));

    static final List<String> OFFERS = Arrays.asList("offer1.png", "offer2.png", "offer3.png");

    static final List<Package> PACKAGES = Arrays.asList(
            new Package(1, 11, "Silver Wallet", 500, 550, 300, 100, false),
            new Package(2, 12, "Gold Wallet", 1000, 1150, 500, 200, false),
            new Package(3, 13, "Platinum Wallet", 2000, 2400, 500, 400, true));

    static final List<Customer> CUSTOMERS = Arrays.asList(
            new Customer(5001, "9800000001", "Asha Kulkarni", "asha.k@mail.example", "12 Prabhat Road, Erandwane", "Pune", "411004"),
            new Customer(5002, "9800000002", "Rahul Mehta", "rahul.m@mail.example", "5 Carter Road, Bandra West", "Mumbai", "400050"),
            new Customer(5003, "9100000090", "Meera Joshi", "meera.j@mail.example", "3 Gangapur Road", "Nashik", "422013"),
            new Customer(5004, "9474000190", "Kavya Rao", "kavya.r@mail.example", "9 College Road", "Nashik", "422005"));

    static final List<String> PLACES = Arrays.asList(
            "Koregaon Park, Pune, Maharashtra, India", "Kalyani Nagar, Pune, Maharashtra, India",
            "Aundh, Pune, Maharashtra, India", "Baner, Pune, Maharashtra, India",
            "Erandwane, Pune, Maharashtra, India", "Viman Nagar, Pune, Maharashtra, India",
            "Kothrud, Pune, Maharashtra, India", "Bandra West, Mumbai, Maharashtra, India",
            "Andheri East, Mumbai, Maharashtra, India", "Powai, Mumbai, Maharashtra, India",
            "Gangapur Road, Nashik, Maharashtra, India", "College Road, Nashik, Maharashtra, India");

    /** Image name to {width, height, colour}. */
    private static final Map<String, int[]> IMAGES = new LinkedHashMap<>();

    static {
        IMAGES.put("offer1.png", new int[]{360, 160, 0xC62828});
        IMAGES.put("offer2.png", new int[]{360, 160, 0x00838F});
        IMAGES.put("offer3.png", new int[]{360, 160, 0xEF6C00});
        IMAGES.put("service1.png", new int[]{96, 96, 0x5E35B1});
        IMAGES.put("service2.png", new int[]{96, 96, 0x2E7D32});
        IMAGES.put("service3.png", new int[]{96, 96, 0x1565C0});
        IMAGES.put("service4.png", new int[]{96, 96, 0x6D4C41});
    }

    static Store store(String id) {
        for (Store store : STORES) {
            if (store.id.equals(id)) {
                return store;
            }
        }
        return null;
    }

    static Service service(int id) {
        for (Service service : SERVICES) {
            if (service.id == id) {
                return service;
            }
        }
        return null;
    }

    static Package benefitPackage(int did) {
        for (Package p : PACKAGES) {
            if (p.did == did) {
                return p;
            }
        }
        return null;
    }

    static Customer customer(String mobile) {
        for (Customer customer : CUSTOMERS) {
            if (customer.mobile.equals(mobile)) {
                return customer;
            }
        }
        return null;
    }

    /** The named placeholder image as PNG bytes, or null when there is no such image. */
    static byte[] image(String name) {
        int[] spec = IMAGES.get(name);
        return spec == null ? null : solidPng(spec[0], spec[1], spec[2]);
    }

    /** A width x height PNG (8-bit RGB) filled with one colour. */
    static byte[] solidPng(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
            deflater.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    private Catalogue() {
    }
}
